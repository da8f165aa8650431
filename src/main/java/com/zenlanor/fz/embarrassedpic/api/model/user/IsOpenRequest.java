/*
 * Carries the one user name to look up. It starts null and is stored as set, with no checks.
 */
package com.zenlanor.fz.embarrassedpic.api.model.user;

import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;

/**
 * @描述: 查询用户名是否已注册.
 */
public class IsOpenRequest extends BaseServiceRequest {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
