/*
 * Carries the client id, secret and grant type shared by every token request. The two-argument
 * constructor leaves grantType null, so a subclass or caller must set it;
 * OAuth2PasswordTokenRequest does so from GrantType.PASSWORD inside its constructor.
 */
package com.zenlanor.fz.embarrassedpic.api.model.oauth2;

/**
 * @描述: 认证服务令牌请求的基类，携带客户端凭证与授权类型.
 */
public class OAuth2AccessTokenRequest {

    private String clientId;
    private String clientSecret;
    private String grantType;

    public OAuth2AccessTokenRequest() {
    }

    public OAuth2AccessTokenRequest(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }
}
