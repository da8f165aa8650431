/*
 * Values for the OAuth2 grant_type. getValue lowercases the constant name, so REFRESH_TOKEN gives
 * "refresh_token" and AUTHORIZATION_CODE gives "authorization_code".
 */
package com.zenlanor.fz.embarrassedpic.api.model.oauth2;

/**
 * @描述: 授权类型.认证服务令牌请求的 grant_type 类型枚举.
 */
public enum GrantType {

    AUTHORIZATION_CODE, PASSWORD, REFRESH_TOKEN;

    public final String getValue() {
        return this.name().toLowerCase();
    }
}
