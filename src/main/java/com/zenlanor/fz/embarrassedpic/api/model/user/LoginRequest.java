/*
 * Holds a login's user name, password and trust flag. trust is a boxed Boolean, so it stays null
 * when never set. Code that reads it must handle null before unboxing.
 */
package com.zenlanor.fz.embarrassedpic.api.model.user;

import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;

/**
 * @描述: 登录信息；trust为true时令牌失效后用信任密码自动重新登录.
 */
public class LoginRequest extends BaseServiceRequest {

    private String username;
    private String password;
    private Boolean trust;

    public String getPassword() {
        return password;
    }

    public Boolean getTrust() {
        return trust;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTrust(Boolean trust) {
        this.trust = trust;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
