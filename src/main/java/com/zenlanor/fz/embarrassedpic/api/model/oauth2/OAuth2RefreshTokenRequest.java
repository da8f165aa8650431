/*
 * Token request that exchanges a refresh token for a new access token. Client id, client secret
 * and the grant type field live in OAuth2AccessTokenRequest, and this class adds the refresh
 * token.
 */
package com.zenlanor.fz.embarrassedpic.api.model.oauth2;

/**
 * @描述: 用户刷新新的授权码之后，使用刷新的授权码刷新新的令牌.
 */
public class OAuth2RefreshTokenRequest extends OAuth2AccessTokenRequest {

    private String refreshToken;

    public OAuth2RefreshTokenRequest() {

        super();

        // Runs after super(), so "refresh_token" replaces whatever grant type the parent
        // constructor stored.
        this.setGrantType(GrantType.REFRESH_TOKEN.getValue());
    }

    public OAuth2RefreshTokenRequest(String clientId, String clientSecret, String refreshToken) {

        super(clientId, clientSecret);

        // Only this constructor fills the token. The no-arg constructor leaves it null until
        // setRefreshToken is called.
        this.refreshToken = refreshToken;
        this.setGrantType(GrantType.REFRESH_TOKEN.getValue());
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public String toString() {
        return "OAuth2RefreshTokenRequest{"
                + super.toString()
                + "refreshToken='" + refreshToken + '\''
                + "}";
    }
}
