/*
 * Base for requests that send an access token; the getter names it access_token through ParamName,
 * while the field is called accessToken.
 */
package com.zenlanor.fz.embarrassedpic.api.model;

import com.zenlanor.fz.embarrassedpic.api.annotation.ParamName;

/**
 * @描述: 需要携带访问令牌的服务请求.
 */
public abstract class NeedAuthRequest extends BaseServiceRequest {

    private String accessToken;

    @ParamName("access_token")
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
