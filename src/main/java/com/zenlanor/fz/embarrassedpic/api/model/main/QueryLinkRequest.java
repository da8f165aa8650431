/*
 * Query for a shared link, chosen by photosID or by title. Both fields are independent and null
 * until set, and the inherited query settings come from BaseQueryServiceRequest.
 */
package com.zenlanor.fz.embarrassedpic.api.model.main;

import com.zenlanor.fz.embarrassedpic.api.model.BaseQueryServiceRequest;

/**
 * @描述: 根据文本分享的Id或者title查询分享的链接.
 */
public class QueryLinkRequest extends BaseQueryServiceRequest {

    private Long photosID;
    private String title;

    public Long getPhotosID() {
        return photosID;
    }

    public String getTitle() {
        return title;
    }

    public void setPhotosID(Long photosID) {
        this.photosID = photosID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Unlike PhotosDetailRequest, this inserts ", " after the parent text and quotes the id
        // like a string, e.g. photosID='5'.
        return "QueryLinkRequest{"
                + super.toString()
                + ", photosID='" + photosID + '\''
                + ", title='" + title + '\''
                + '}';
    }
}
