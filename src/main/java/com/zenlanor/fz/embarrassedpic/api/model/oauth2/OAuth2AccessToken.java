/*
 * Gson model of an access token that can tell whether it has expired, measured from a receive time
 * set when the object is built.
 */
package com.zenlanor.fz.embarrassedpic.api.model.oauth2;

import com.google.gson.annotations.SerializedName;

/**
 * @描述: 认证服务返回的访问令牌；从创建时刻起 expires_in 秒内有效.
 */
public class OAuth2AccessToken {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("expires_in")
    private Long expiresIn;

    /**
     * Gson builds the token through the no-argument constructor, so this is the time it was received.
     */
    private transient long issuedAt = System.currentTimeMillis();

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * A token without expires_in stays valid until its access token is cleared.
     */
    public boolean isValid() {
        // Example: expires_in 7200 keeps the token valid for 7,200,000 ms after issuedAt; setting
        // the access token to null makes it invalid at once.
        return accessToken != null
                && (expiresIn == null || System.currentTimeMillis() < issuedAt + expiresIn * 1000L);
    }

    /**
     * Replacing the token does not reset issuedAt, so the old expiry time still applies.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
