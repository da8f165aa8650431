/*
 * Adds a single data string, the encoded avatar image, to what NeedAuthRequest already carries.
 */
package com.zenlanor.fz.embarrassedpic.api.model.user;

import com.zenlanor.fz.embarrassedpic.api.model.NeedAuthRequest;

/**
 * @描述: 保存头像，data为Base64编码的图片.
 */
public class AvatarSaveRequest extends NeedAuthRequest {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
