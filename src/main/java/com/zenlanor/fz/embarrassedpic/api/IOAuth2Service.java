/*
 * Defines the login session contract that ApiService builds on. It covers setting the OAuth2
 * config and HTTP proxy, authorizing by password, and getting, setting, refreshing and
 * auto-checking the access token. It also covers reading the logged-in user and logging out.
 * Threading and token storage are left to each implementation.
 */
package com.zenlanor.fz.embarrassedpic.api;

import com.zenlanor.fz.embarrassedpic.api.infos.UserInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2Config;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2PasswordTokenRequest;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2RefreshTokenRequest;
import com.zenlanor.fz.embarrassedpic.api.network.HttpProxy;
import com.zenlanor.fz.embarrassedpic.api.network.IServiceCallback;

public interface IOAuth2Service {

    IOAuth2Service setConfig(OAuth2Config config);

    /**
     * Unlike setConfig, this returns an HttpProxy rather than the service.
     */
    HttpProxy setProxy(HttpProxy proxy);

    /**
     * 判断用户是否已登录
     */
    boolean isLogined();

    /**
     * 获取登录用户信息
     */
    UserInfo getLoginedUser();

    /**
     * 登出
     */
    void logout();

    /**
     * Registers a callback that receives a Boolean; when and why it is called is up to the
     * implementation.
     */
    void setCheckNetworkCallback(IServiceCallback<Boolean> callback);

    /**
     * 刷新access token
     */
    BaseServiceResponse<OAuth2AccessToken> refreshToken(OAuth2RefreshTokenRequest request);

    /**
     * check当前有效的OAuth2AccessToken是否可用。如果token已过期返回无效的信息
     */
    BaseServiceResponse<OAuth2AccessToken> tryAutoLogin();

    /*尝试获取access_token*/

    BaseServiceResponse<OAuth2AccessToken> authorize(OAuth2PasswordTokenRequest request);

    /*获取当前有效的OAuth2AccessToken，当已过期或者获取不到AccessToken时，返回null*/

    OAuth2AccessToken getAccessToken();

    /**
     * 设定当前OAuth2AccessToken
     */
    boolean setAccessToken(OAuth2AccessToken accessToken);

    /**
     * 生成信任登录密码
     */
    String generateTrustPassword(String loginName);
}
