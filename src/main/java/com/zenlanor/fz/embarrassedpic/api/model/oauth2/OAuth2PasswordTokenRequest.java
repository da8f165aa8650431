/*
 * Password-grant token request. It adds a user name and password to the client credentials and
 * fixes the grant type in the constructor. The name and password have no setters.
 */
package com.zenlanor.fz.embarrassedpic.api.model.oauth2;

/**
 * @描述: 用户名密码方式获取令牌.
 */
public class OAuth2PasswordTokenRequest extends OAuth2AccessTokenRequest {

    private String username;
    private String password;

    public OAuth2PasswordTokenRequest(String clientId, String clientSecret, String username, String password) {

        super(clientId, clientSecret);

        this.username = username;
        this.password = password;
        // Runs after super(), so the grant type is set before the object is returned.
        this.setGrantType(GrantType.PASSWORD.getValue());
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }
}
