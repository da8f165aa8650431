/*
 * Feedback request that holds the contact and the content as given; neither setter checks for null
 * or for length.
 */
package com.zenlanor.fz.embarrassedpic.api.model.common;

import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;

/**
 * @描述: 保存意见反馈.
 */
public class FeedBackSaveRequest extends BaseServiceRequest {

    private String contact;
    private String content;

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
