/*
 * Starts authorization screens and sends authenticated comment, attachment, share, user-info,
 * reply and unbinding requests using a client id, client secret and a current access token. Each
 * request method builds a fresh CYParameters and lets addDefaultParams add the client id, token
 * and access mode, or report a missing token to the listener and stop. It then adds its own fields
 * and calls getUrl, which over plain HTTP appends a nonce and an HMAC-SHA1 signature covering
 * everything added so far. The token and the cached user are shared mutable state: the setters
 * change them, logOut clears them, and requests read the token at call time.
 */
package com.sohu.changyan.oauthapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sohu.changyan.CYParameters;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYGetRequest;
import com.sohu.changyan.http.CYMultipartPostRequest;
import com.sohu.changyan.http.CYPostRequest;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.response.CYAttachmentResponse;
import com.sohu.changyan.model.response.CYBaseResponse;
import com.sohu.changyan.model.response.CYPostCommentResponse;
import com.sohu.changyan.model.response.CYUserInfoResponse;
import com.sohu.changyan.model.response.CYUserReplyResponse;
import com.sohu.changyan.util.CYUtil;

import org.apache.http.message.BasicNameValuePair;

public class CYOAuthApi {
	
	/**
	 * The request methods that go through addDefaultParams fail with error 990101 while this is
	 * null; binding reads it without that check.
	 */
	private CYAccessToken mAccessToken;
	private String mClientId;
	private String mClientSecret;
	private String mRedirectUri;
	/**
	 * Read by getUrl on each request, so changing it, directly or through setHttps, affects only
	 * requests built afterwards.
	 */
	public boolean isHttps;
	/**
	 * Only stored and returned here; getUserInfo does not fill it, so callers must call setUser
	 * with the response themselves.
	 */
	private CYUserInfoResponse user;
	
	/**
	 * Used as the request code by every authorize and binding launcher, so the calling Activity's
	 * onActivityResult can match it.
	 */
	public static final int OAUTH_RESULT_CODE = 26165616;
	
	/**
	 * isHttps starts true, so requests are unsigned until setHttps(false) is called. Either way they
	 * go to the setting CYUtil.API_URL.
	 */
	public CYOAuthApi(String clientId, String clientSecret, String redirectUri) {
		mClientId = clientId;
		mClientSecret = clientSecret;
		mRedirectUri = redirectUri;
		isHttps = true;
	}
	
	/**
	 * Returns false after calling onCYRequestFailed when no token is set, and callers then return
	 * without sending. Otherwise it adds client_id, access_token and access_mode=3 and returns
	 * true; adding these first means getUrl's signature covers them.
	 */
	private boolean addDefaultParams(CYParameters params, CYRequestListener<?> listener) {
		if (mAccessToken == null) {
			CYException exception = new CYException();
			exception.error_code = 990101;
			exception.error_description = "OAE_ACCESSTOKEN_MISS";
			exception.error_friendly_msg = "认证码丢失";
			listener.onCYRequestFailed(exception);
			return false;
		}
		params.add("client_id", mClientId);
		params.add("access_token", mAccessToken.access_token);
		params.add("access_mode", 3);
		
		return true;
	}
	
	/**
	 * Both branches build the same URL; the flag only decides whether params are signed. The sign
	 * is computed over params as they stand at this call, so callers add every field before
	 * calling. This method changes params in place.
	 */
	public String getUrl(String endPoint, CYParameters params) {
		String url;
		if (isHttps) {
			url = CYUtil.API_URL + endPoint;
		} else {
			url = CYUtil.API_URL + endPoint;
			// 非 HTTPS 请求时附加 nonce 和签名
			params.add("nonce", ""+System.currentTimeMillis());
			params.add("sign", CYUtil.hmacSha1Validate(params, mClientSecret));
		}
		return url;
	}
	
	public void startAuthorize(Activity context) {
		Intent intent = new Intent(context, CYOAuthActivity.class);
		intent.putExtra("url", CYUtil.API_URL + "oauth2/authorize");
		Log.d("---------------", intent.toURI());
		context.startActivityForResult(intent, OAUTH_RESULT_CODE);
	}
	
	public void startAuthorize(int passportId, Activity context) {
		Intent intent = new Intent(context, CYOAuthActivity.class);
		// Same as the other launcher, but it also passes passportId to CYOAuthActivity as the
		// platform_id extra.
		intent.putExtra("platform_id", passportId);
		intent.putExtra("url", CYUtil.API_URL + "oauth2/authorize");
		Log.d("---------------", intent.toURI());
		context.startActivityForResult(intent, OAUTH_RESULT_CODE);
	}
	
	/**
	 * Besides the authorize "url", the post content and topic id are passed to CYOAuthActivity,
	 * which posts the comment once the token arrives.
	 */
	public void startAuthorizeAndPost(Activity context, String content, long topicId) {
		Intent intent = new Intent(context, CYOAuthActivity.class);
		intent.putExtra("url", CYUtil.API_URL + "oauth2/authorize");
		intent.putExtra("postContent", content);
		intent.putExtra("topicId", topicId);
		context.startActivityForResult(intent, OAUTH_RESULT_CODE);
	}
	
	/**
	 * Opens the oauth2/binding page and passes the current token as an extra, so a token must be
	 * set before calling.
	 */
	public void binding(int passportId, Activity context) {
		Intent intent = new Intent(context, CYOAuthActivity.class);
		intent.putExtra("platform_id", passportId);
		intent.putExtra("url", CYUtil.API_URL + "oauth2/binding");
		intent.putExtra("access_token", mAccessToken.access_token);
		context.startActivityForResult(intent, OAUTH_RESULT_CODE);
	}
	
	/**
	 * 添加评论
	 *	
	 * @param topicId 评论所在主题ID
	 * @param cmtContent 评论内容
	 * @param shareContent 分享内容
	 * @param replyId 回复评论ID
	 * @param imgUrlsJSONArray 图片附件的URL构成的JSON Array string
	 * @param shareListJSON 分享会话列表对象
	 * @param requester 评论请求回调
	 */
	public void postComment(long topicId, String cmtContent,String shareContent, long replyId, String imgUrlsJSONArray,
			String shareListJSON, CYRequestListener<CYPostCommentResponse> requester) {
		CYParameters params = new CYParameters();
		if (!addDefaultParams(params, requester)) {
			return;
		}
		
		params.add("topic_id", topicId);
		params.add("cmt_content", cmtContent);
		if(shareListJSON != null) params.add("share_list",shareListJSON);
		if(shareContent != null) params.add("share_content", shareContent);
		// cmt_reply_id is sent only for a positive replyId; for example, 0 omits it.
		if(replyId>0) params.add("cmt_reply_id",replyId);
		
		// attachment_urls is added before getUrl, so over HTTP it is part of the signed set.
		if(imgUrlsJSONArray != null) params.add("attachment_urls",imgUrlsJSONArray);
		String url = getUrl("open/user/comment/submit", params);
		CYPostRequest<CYPostCommentResponse> request = new CYPostRequest<CYPostCommentResponse>(url, params, CYPostCommentResponse.class);
		request.setRequestListener(requester);
		request.execute();
		
	}
	
	/**
	 * The file path travels as a separate multipart "file" pair rather than inside params, so the
	 * HTTP signature covers only the text fields.
	 */
	public void addAttachment(String filePath, String description, CYRequestListener<CYAttachmentResponse> requester) {
		CYParameters params = new CYParameters();
		if (!addDefaultParams(params, requester)) {
			return;
		}
		if(description != null)
			params.add("description", description);
		String url = getUrl("open/attachment/add",params);
		BasicNameValuePair data = new BasicNameValuePair("file", filePath);
		CYMultipartPostRequest<CYAttachmentResponse> request = new CYMultipartPostRequest<CYAttachmentResponse>(url,data,params,CYAttachmentResponse.class);
		request.setRequestListener(requester);
		request.execute();
	}
	
	public void shareComment(long topicId, String shareContent,String imgUrlsJSONArray, String shareListJSON, CYRequestListener<CYBaseResponse> requester) {
		CYParameters params = new CYParameters();
		if (!addDefaultParams(params, requester)) {
			return;
		}
		params.add("topic_id",topicId);
		// share_content is always added, even when null. Images go under img_urls here, whereas
		// postComment uses attachment_urls.
		params.add("share_content", shareContent);
		if(imgUrlsJSONArray != null) params.add("img_urls", imgUrlsJSONArray);
		if(shareListJSON != null) params.add("share_list",shareListJSON);
		String url = getUrl("open/user/comment/share", params);
		CYPostRequest<CYBaseResponse> request = new CYPostRequest<CYBaseResponse>(url,params,CYBaseResponse.class);
		request.setRequestListener(requester);
		request.execute();
	}
	
	/**
	 * 获取用户基本信息
	 *  @param callBack 请求结果的回调类对象
	 */
	public void getUserInfo(CYRequestListener<CYUserInfoResponse> callBack) {
		CYParameters params = new CYParameters();
		if (addDefaultParams(params, callBack)) {
			String url = getUrl("open/user/info",params);
			CYGetRequest<CYUserInfoResponse> getRequest = new CYGetRequest<CYUserInfoResponse>(url,params,CYUserInfoResponse.class);
			getRequest.setRequestListener(callBack);
			getRequest.execute();
		}
	}
	
	public void getUserNewReply(int size, CYRequestListener<CYUserReplyResponse> callBack)  {
		CYParameters params = new CYParameters();
		if (addDefaultParams(params, callBack)) {
			// size is sent only when positive; 0 or less leaves the server default.
			if (size > 0) params.add("size", size);
			String url = getUrl("open/user/comment/reply",params);
			CYGetRequest<CYUserReplyResponse> getRequest = new CYGetRequest<CYUserReplyResponse>(url,params,CYUserReplyResponse.class);
			getRequest.setRequestListener(callBack);
			getRequest.execute();
		}
	}
	

	/**
	 * Sent as a GET request with passport_id after the default parameters.
	 */
	public void unbinding(String passportId,CYRequestListener<CYBaseResponse> callBack) {
		CYParameters params = new CYParameters();
		if (addDefaultParams(params, callBack)) {
			params.add("passport_id",passportId);
			String url = getUrl("open/user/passport/unbinding", params);
			CYGetRequest<CYBaseResponse> getRequest = new CYGetRequest<CYBaseResponse>(url,params,CYBaseResponse.class);
			getRequest.setRequestListener(callBack);
			getRequest.execute();
		}
		
	}
	
	/**
	 * Replaces any previous token; only the token string is given to CYAccessToken.
	 */
	public void setCYAccessToken(String token) {
		mAccessToken = new CYAccessToken(token);
	}
	
	public void setCYAccessToken(String token, long expiresIn, String tokenType) {
		mAccessToken = new CYAccessToken(token, expiresIn, tokenType);
	}
	
	public CYAccessToken getToken() {
		return mAccessToken;
	}
 	
 	public void cleanAccessToken() {
 		mAccessToken = null;
 	}
 	
 	public void setHttps(boolean flag) {
 		isHttps = flag;
 	}
 	
	/**
	 * 注销用户
	 */
	public void logOut() {
		// After this, request methods report error 990101 until a new token is set.
		cleanAccessToken();
		clearUser();
	}
	
	/**
	 * 删除当前缓存中的用户
	 */
	public void clearUser() {
		user = null;
	}
	
	public void setAccessToken(CYAccessToken token) {
		mAccessToken = token;
	}
	
	/**
	 * 设置用户
	 * @param user 已经登陆的畅言用户
	 */
	public void setUser(CYUserInfoResponse user) {
		this.user = user;
	}
	
	public CYUserInfoResponse getUser() {
		return user;
	}
	
	public String getClientId() {
		return mClientId;
	}
	
	public String getClientSecret() {
		return mClientSecret;
	}
	
	public String getRedirectUri() {
		return mRedirectUri;
	}
}
