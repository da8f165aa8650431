/*
 * Authenticated request that subscribes to the sections given as an array of Long ids. It has the
 * same shape as UnsubscribeRequest.
 */
package com.zenlanor.fz.embarrassedpic.api.model.main;

import com.zenlanor.fz.embarrassedpic.api.model.NeedAuthRequest;

import java.util.Arrays;

/**
 * @描述: 订阅分类.
 */
public class SubscribeRequest extends NeedAuthRequest {

    private Long[] sections;

    public Long[] getSections() {
        return sections;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show up in this request.
     */
    public void setSections(Long[] sections) {
        this.sections = sections;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each id, or "null" when no array was set.
        return "SubscribeRequest{"
                + super.toString()
                + "sections=" + Arrays.toString(sections)
                + "}";
    }
}
