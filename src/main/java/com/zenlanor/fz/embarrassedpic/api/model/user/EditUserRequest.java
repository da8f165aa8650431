/*
 * Adds the new nickname to the fields NeedAuthRequest carries; a null nickName is stored as given.
 */
package com.zenlanor.fz.embarrassedpic.api.model.user;

import com.zenlanor.fz.embarrassedpic.api.model.NeedAuthRequest;

/**
 * @描述: 编辑用户信息.
 */
public class EditUserRequest extends NeedAuthRequest {

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
