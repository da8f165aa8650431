/*
 * Values for the OAuth2 response_type. getValue lowercases the constant name, so CODE gives "code"
 * and TOKEN gives "token".
 */
package com.zenlanor.fz.embarrassedpic.api.model.oauth2;

/**
 * @描述: 请求类型.认证服务授权请求的 response_type 类型枚举.
 */
public enum AuthorizeResponseType {

    CODE, TOKEN;

    public final String getValue() {
        return this.name().toLowerCase();
    }

}
