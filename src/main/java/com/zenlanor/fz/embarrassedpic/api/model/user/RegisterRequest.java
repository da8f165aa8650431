/*
 * Carries the fields for a new account: user name, nickname and avatar image as text. There is no
 * password field here, and every field stays null until its setter is called.
 */
package com.zenlanor.fz.embarrassedpic.api.model.user;

import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;

/**
 * @描述: 注册用户，avatar为Base64编码的头像.
 */
public class RegisterRequest extends BaseServiceRequest {

    private String userName;
    private String nickName;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
