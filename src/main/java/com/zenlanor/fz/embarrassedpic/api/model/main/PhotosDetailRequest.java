/*
 * Request for the details of one photo, chosen by photosID, which stays null until set. Transport
 * settings come from the BaseServiceRequest defaults.
 */
package com.zenlanor.fz.embarrassedpic.api.model.main;

import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;

/**
 * @描述: 通过Id获取图片详情.
 */
public class PhotosDetailRequest extends BaseServiceRequest {

    private Long photosID;

    public Long getPhotosID() {
        return photosID;
    }

    public void setPhotosID(Long photosID) {
        this.photosID = photosID;
    }

    @Override
    public String toString() {
        // The id follows the base text with no separator, e.g.
        // "PhotosDetailRequest{BaseServiceRequest{...}photosID=5}".
        return "PhotosDetailRequest{"
                + super.toString()
                + "photosID=" + photosID
                + "}";
    }
}
