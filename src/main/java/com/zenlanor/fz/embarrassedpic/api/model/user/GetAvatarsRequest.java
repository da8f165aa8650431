/*
 * Carries two lookup keys, user ids and user names, as arrays. Both start null, and the setters
 * keep a reference to the caller's array rather than a copy.
 */
package com.zenlanor.fz.embarrassedpic.api.model.user;

import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;

/**
 * @描述: 按用户ID或用户名获取头像.
 */
public class GetAvatarsRequest extends BaseServiceRequest {

    private Long[] userIds;
    private String[] userNames;

    public Long[] getUserIds() {
        return userIds;
    }

    public String[] getUserNames() {
        return userNames;
    }

    public void setUserIds(Long[] userIds) {
        this.userIds = userIds;
    }

    public void setUserNames(String[] userNames) {
        this.userNames = userNames;
    }
}
