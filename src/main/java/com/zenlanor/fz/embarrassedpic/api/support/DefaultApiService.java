/*
 * Implements the client side of a JSON web API as one shared instance that turns typed request
 * objects into HTTP calls against ApiClientConfig's service URL and wraps each result in a
 * BaseServiceResponse. Each endpoint method builds its URL and any extra parameters, then calls
 * doRequest. doRequest checks the network and the login state, sends through httpRequest (which
 * reads the request's getters via buildParams and attaches the token), retries, and parses the
 * reply. The token, the stored credentials, the trust flag and the proxy are shared fields, set by
 * login and the setters and read on every call. The token endpoints authorize and refreshToken
 * post directly and skip doRequest.
 */
package com.zenlanor.fz.embarrassedpic.api.support;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenlanor.fz.embarrassedpic.api.ApiClientConfig;
import com.zenlanor.fz.embarrassedpic.api.ApiService;
import com.zenlanor.fz.embarrassedpic.api.ApiServiceException;
import com.zenlanor.fz.embarrassedpic.api.IOAuth2Service;
import com.zenlanor.fz.embarrassedpic.api.IServiceRequest;
import com.zenlanor.fz.embarrassedpic.api.annotation.ParamIgnore;
import com.zenlanor.fz.embarrassedpic.api.annotation.ParamName;
import com.zenlanor.fz.embarrassedpic.api.gson.DateDeserializer;
import com.zenlanor.fz.embarrassedpic.api.infos.IsOpenInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.QueryLinkInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.QueryPhotoInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.QueryPhotosInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.QuerySectionInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.SectionInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.SysTimeInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.UserAvatersInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.UserInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.VersionInfo;
import com.zenlanor.fz.embarrassedpic.api.model.AuthRequest;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.NeedAuthRequest;
import com.zenlanor.fz.embarrassedpic.api.model.common.CheckUpdateRequest;
import com.zenlanor.fz.embarrassedpic.api.model.common.FeedBackSaveRequest;
import com.zenlanor.fz.embarrassedpic.api.model.common.GetAboutRequest;
import com.zenlanor.fz.embarrassedpic.api.model.common.GetLaunchImageRequest;
import com.zenlanor.fz.embarrassedpic.api.model.common.SysTimeRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.CheckSectionRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.PhotosDetailRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.QueryLinkRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.QueryPhotosRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.QuerySectionRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.SubmitTrackRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.SubscribeRequest;
import com.zenlanor.fz.embarrassedpic.api.model.main.UnsubscribeRequest;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2Config;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2PasswordTokenRequest;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2RefreshTokenRequest;
import com.zenlanor.fz.embarrassedpic.api.model.user.AvatarSaveRequest;
import com.zenlanor.fz.embarrassedpic.api.model.user.EditUserRequest;
import com.zenlanor.fz.embarrassedpic.api.model.user.GetAvatarsRequest;
import com.zenlanor.fz.embarrassedpic.api.model.user.IsOpenRequest;
import com.zenlanor.fz.embarrassedpic.api.model.user.LoginRequest;
import com.zenlanor.fz.embarrassedpic.api.model.user.RegisterRequest;
import com.zenlanor.fz.embarrassedpic.api.network.HttpMethod;
import com.zenlanor.fz.embarrassedpic.api.network.HttpProxy;
import com.zenlanor.fz.embarrassedpic.api.network.IServiceCallback;
import com.zenlanor.fz.embarrassedpic.api.utils.MD5;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Verb;

public class DefaultApiService implements ApiService {
	/**
	 * Created eagerly, and the constructor is private, so getDefaultApiService always returns this
	 * one object and every caller shares its token, user and proxy state.
	 */
	private static DefaultApiService defaultApiService = new DefaultApiService();
	
	/**
	 * Optional, and doRequest skips the network check entirely while this is null.
	 */
	protected IServiceCallback<Boolean> checkNetworkCallback;
	/**
	 * Current token, written by login, tryAutoLogin and setAccessToken and cleared by logout;
	 * isLogined treats it as usable only when non-null and isValid.
	 */
	protected OAuth2AccessToken oauth2AccessToken;
	/**
	 * Filled by login only when the follow-up profile call succeeds; logout clears it.
	 */
	protected UserInfo userInfo;
	protected OAuth2Config oauth2Config;
	protected HttpProxy proxy;
	/**
	 * Password-grant request from the last successful login, kept so tryAutoLogin can authenticate
	 * again when a refresh fails.
	 */
	protected OAuth2PasswordTokenRequest authRequest;
	/**
	 * When true, tryAutoLogin sends a password derived by generateTrustPassword instead of the
	 * stored one; login changes it only when the login request carries a non-null trust value.
	 */
	protected Boolean trustLogin = false;
	
	private DefaultApiService() {
		super();
	}

	/**
	 * Turns the request's getters into request parameters.
	 */
	private Map<String, List<String>> buildParams(IServiceRequest request) throws IllegalAccessException, InvocationTargetException {
		// Values are lists so that an array getter can become a repeated parameter under one name.
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		if (request != null) {
			// getMethods returns every public method, inherited ones included, so any public
			// getter on the request or its base classes is sent unless it is marked ParamIgnore.
			for (Method m : request.getClass().getMethods()) {
				String mName = m.getName();
				if (!mName.startsWith("get") || mName.equals("getClass")
						|| m.isAnnotationPresent(ParamIgnore.class)) {
					continue;
				}
				String paramName = null;
				if (m.isAnnotationPresent(ParamName.class)) {
					paramName = m.getAnnotation(ParamName.class).value();
				} else {
					// Without ParamName the name comes from the getter with its first letter
					// lowered, so getPageSize becomes pageSize; a ParamName value is used exactly
					// as written.
					char c = mName.charAt(3);
					paramName = String.valueOf(c).toLowerCase()
							+ mName.substring(4);
				}
				Object obj = m.invoke(request);
				if (obj != null && obj instanceof Date) {
					// Dates are sent as text in the default time zone, with the pattern shown,
					// rather than as Date.toString output.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					obj = sdf.format((Date)obj);
				}
				// A null getter result leaves the parameter out entirely instead of sending it
				// empty.
				if(obj != null){
					if (obj.getClass().isArray()) {
						// Null elements are dropped, so an array of "a", null, "b" is sent as the
						// two values a and b.
						Object[] arr = (Object[]) obj;
						List<String> paramValue = new ArrayList<String>();
						for (Object o : arr) {
							if (o != null) {
								paramValue.add(o.toString());
							}
						}
						map.put(paramName, paramValue);
					} else {
						List<String> paramValue = new ArrayList<String>();
						paramValue.add(obj.toString());
						map.put(paramName, paramValue);
					}
				}
			}
			return map;
		} else {
			return map;
		}
	}
	
	/**
	 * The shorter overloads pass null for the missing pieces; a null clazz selects the untyped
	 * parsing branch in the full version.
	 */
	private <R> BaseServiceResponse<R> doRequest(final BaseServiceRequest request, final String apiUrl, final HttpMethod method){		
		return doRequest(null, request,null, apiUrl, method);
	}
	
	private <R> BaseServiceResponse<R> doRequest(final BaseServiceRequest request, 
			final Map<String, Object> extraParams,
			final String apiUrl, final HttpMethod method){		
		return doRequest(null, request, extraParams,apiUrl, method);
	}
	
	private <R> BaseServiceResponse<R> doRequest(Class clazz, final BaseServiceRequest request, final String apiUrl, final HttpMethod method){
		return doRequest(clazz, request, null, apiUrl, method);
	}
	/**
	 * Central call path that every endpoint except the token calls goes through, returning a
	 * response object instead of throwing for network, auth, HTTP and parse failures.
	 */
	@SuppressWarnings("unchecked")
	private <R> BaseServiceResponse<R> doRequest(Class clazz, final BaseServiceRequest request, 
			final Map<String, Object> extraParams,
			final String apiUrl, final HttpMethod method){
		BaseServiceResponse<R> response = new BaseServiceResponse<R>();
		// Runs before anything else, so with no network no request or login attempt is made and
		// code 3 is returned.
		if (checkNetworkCallback != null) {
			if (!checkNetworkCallback.doAction()) {
				response.setCode(3);
				response.setMessage("当前网络不可用");
				return response;
			}
		}
		// A NeedAuthRequest with no valid token first tries to log in again; if that fails, its
		// code and message are passed to the caller and nothing is sent.
		if (request instanceof NeedAuthRequest && !isLogined()) {
			BaseServiceResponse<OAuth2AccessToken> loginResponse = this
					.tryAutoLogin();
			if (!loginResponse.isSuccessful()) {
				response.setCode(loginResponse.getCode());
				response.setMessage(loginResponse.getMessage());
				return response;
			}
		}
		Response r = null;
		try {
			HttpProxy p;
			// A proxy set on the request takes precedence over the proxy set for the whole
			// service.
			if (request.getProxy() != null) {
				p = request.getProxy();
			} else {
				p = proxy;
			}
			r = httpRequest(request, extraParams,apiUrl, method, p);
			// A 401 whose body mentions invalid_token means the server rejected the token even
			// though it may still look valid here; after a successful re-login the retry count is
			// forced to 1, so the loop below resends once, and httpRequest then picks up the new
			// token.
			if (r != null && r.getCode() == 401 && r.getBody().contains("invalid_token")) {
				BaseServiceResponse<OAuth2AccessToken> loginResponse = this
						.tryAutoLogin();
				if (!loginResponse.isSuccessful()) {
					response.setCode(loginResponse.getCode());
					response.setMessage(loginResponse.getMessage());
					return response;
				} else {
					request.setRetries(1);
				}
			}
			// Retries only happen after a failure and stop at the first success, so with retries 2
			// and every send failing, the request goes out three times in total.
			if (request.getRetries() != null && request.getRetries() > 0
					&& (r == null || !r.isSuccessful())) {
				for (int i = 0; i < request.getRetries() && (r == null || !r.isSuccessful()); i++) {
					r = httpRequest(request, extraParams, apiUrl, method, p);
				}
			}
			// On final failure the HTTP status and body go into returnCode and errorMessage, or 0
			// and an empty string when no response came back at all.
			if (r == null || !r.isSuccessful()) {
				response.setReturnCode(r != null ? r.getCode() : 0);
				response.setErrorMessage(r != null ? r.getBody() : "");
				return response;
			}
		} catch (ApiServiceException e) {
			response.setCode(e.getCode());
			return response;
		}
		response.setReturnCode(r.getCode());
		try {
			String rs = r.getBody();
			// strip the byte order mark
			if (rs.startsWith("\uFEFF")) {
				rs = rs.substring(1);
			}
			// Untyped branch: the whole body is read as a BaseServiceResponse envelope and copied
			// over, so nested JSON objects in its data arrive as Gson's generic maps and lists.
			if (clazz == null) {
				Type type = new TypeToken<BaseServiceResponse<Object>>() {}.getType();
				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer())
						.serializeNulls().create();
				Object o = gson.fromJson(rs, type);
				if (o != null) {
					response.setResponse((BaseServiceResponse<R>) o);
				}
			} else {

				// Typed branch: Code, Message and Data are read from the envelope with JSONObject,
				// and a missing key throws into the catch below.
				JSONObject j = new JSONObject(rs);
				response.setCode(j.getInt("Code"));
				response.setMessage(j.getString("Message"));

				String d = j.getString("Data");

				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).serializeNulls().create();
				// Data is decoded a second time by Gson into clazz, and array classes such as
				// SectionInfo[].class take a JSON array.
				Object o = gson.fromJson(d, clazz);

				if (o != null) {
					response.setData((R) o);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			response = new BaseServiceResponse<R>(11);
		}
		return response;
	}
	public static DefaultApiService getDefaultApiService() {
		return defaultApiService;
	}
	
	/**
	 * Called once per attempt, so each retry rebuilds the request and applies the token that is
	 * current at that moment.
	 */
	private Response httpRequest(BaseServiceRequest request, Map<String, Object> extraParams, String apiUrl, HttpMethod method, HttpProxy p){
		preProcessRequest(request);
		
		Verb verb = Verb.GET;
		// Any method other than POST is sent as GET.
		if (HttpMethod.POST.equals(method)) {
			verb = Verb.POST;
		}
		OAuthRequest oauthRequest = null;
		if (p == null) {
			oauthRequest = new OAuthRequest(verb, apiUrl);
		} else {
			oauthRequest = newProxyRequest(verb, apiUrl, p);
		}
		// The request's timeout, in milliseconds, limits both connecting and reading.
		oauthRequest.setReadTimeout(request.getRequestTimeout(), TimeUnit.MILLISECONDS);
		oauthRequest.setConnectTimeout(request.getRequestTimeout(), TimeUnit.MILLISECONDS);
		
		try {
			// A request that is not a NeedAuthRequest carries the token as an access_token query
			// parameter; a NeedAuthRequest gets it on the object itself in preProcessRequest
			// instead.
			if (oauth2AccessToken != null && oauth2AccessToken.isValid() && !(request instanceof NeedAuthRequest)) {
				oauthRequest.addQuerystringParameter("access_token",
						oauth2AccessToken.getAccessToken());
			}

			// For GET each value becomes a query parameter and for POST a body parameter, so a
			// list "1","2" under ids is sent as ids=1 and ids=2.
			Map<String, List<String>> map = buildParams(request);
			if (map != null) {
				for (String key : map.keySet()) {
					List<String> params = map.get(key);
					for (String v : params) {
						if (Verb.GET.equals(verb)) {
							oauthRequest.addQuerystringParameter(key, v);
						} else {
							oauthRequest.addBodyParameter(key, v);
						}
					}
				}
			}
			// Extra parameters are added after the getter-based ones, as text, and null values are
			// skipped.
			if (extraParams != null) {
				for (String key : extraParams.keySet()) {
					Object v = extraParams.get(key);
					if (v != null) {
						if (Verb.GET.equals(verb)) {
							oauthRequest.addQuerystringParameter(key, v.toString());
						} else {
							oauthRequest.addBodyParameter(key, v.toString());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiServiceException(17);
		}
		// A null gzip flag counts as off.
		if (request.getGzipEnable() != null && request.getGzipEnable()) {
			oauthRequest.addHeader("Accept-Encoding", "gzip, deflate");
		}
		oauthRequest.addHeader("Cache-Control", "no-cache");
		oauthRequest.addHeader("Pragma", "no-cache");
		Response r = null;
		// Any Throwable from sending, timeouts included, becomes code 3, the same code doRequest
		// uses when the network check fails.
		try {
			r = oauthRequest.send();
		} catch (Throwable e) {
			e.printStackTrace();
			throw new ApiServiceException(3);
		}
		return r;
	}
	
	private <REQUEST extends IServiceRequest> void preProcessRequest(REQUEST request){
		// Does nothing when no valid token is held, so a NeedAuthRequest is then sent without one.
		if (oauth2AccessToken != null && oauth2AccessToken.isValid() && request instanceof NeedAuthRequest) {
			((NeedAuthRequest)request).setAccessToken(oauth2AccessToken.getAccessToken());
		}
	}
	
	/**
	 * scribe's request opens its connection through the default proxy selector, which reads
	 * these properties; the APN proxy is set there before the request is built.
	 */
	private OAuthRequest newProxyRequest(Verb verb, String url, HttpProxy p) {
		System.setProperty("http.proxyHost", p.getIp());
		System.setProperty("http.proxyPort", String.valueOf(p.getPort()));
		return new OAuthRequest(verb, url);
	}

	/**
	 * Builds the string in reverse order, so "bob1" gives "1bob" and an empty string gives "".
	 */
	private String reverse(String s){
		String sr = "";
		for(int i =s.length()-1 ; i >= 0; i--){
			char c = s.charAt(i);
			sr = sr + c;
		}
		return sr;
	}

	@Override
	public BaseServiceResponse<OAuth2AccessToken> authorize(OAuth2PasswordTokenRequest request) {
		BaseServiceResponse<OAuth2AccessToken> response = new BaseServiceResponse<OAuth2AccessToken>();
		OAuthRequest oauthRequest = null;
		if (proxy == null) {
			oauthRequest = new OAuthRequest(Verb.POST, ApiClientConfig.getServiceUrl() + "/oauth/token");
		} else {
			oauthRequest = newProxyRequest(Verb.POST, ApiClientConfig.getServiceUrl() + "/oauth/token", proxy);
		}
		oauthRequest.addBodyParameter("grant_type",request.getGrantType());
		oauthRequest.addBodyParameter("client_id",request.getClientId());
		oauthRequest.addBodyParameter("client_secret",request.getClientSecret());
		oauthRequest.addBodyParameter("username",request.getUsername());
		oauthRequest.addBodyParameter("password",request.getPassword());
		Response r = oauthRequest.send();
		// On success the body is decoded as a bare token, not an envelope; if decoding fails the
		// data stays null while the return code is still set.
		if(r != null && r.isSuccessful()){
			response.setReturnCode(r.getCode());
			try {
				Gson gson = new Gson();
				OAuth2AccessToken token = gson.fromJson(r.getBody(), OAuth2AccessToken.class);
				response.setData(token);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			response.setReturnCode(r != null ? r.getCode() : 0);
			response.setErrorMessage(r != null ? r.getBody() : null);
			// An invalid_grant body or any 4xx status wipes the token string held here and marks
			// the response with code 2.
			if(r != null && (r.getBody().contains("invalid_grant") || String.valueOf(r.getCode()).startsWith("4"))){
				if(oauth2AccessToken != null) oauth2AccessToken.setAccessToken(null);
				response.setCode(2);
			}
		}
		return response;
	}

	@Override
	public BaseServiceResponse avatarSave(AvatarSaveRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/user/avatar/save";
		return doRequest(request, apiUrl, HttpMethod.POST);
	}

	@Override
	public BaseServiceResponse<QuerySectionInfo> checkSection(CheckSectionRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/section/check";
		return doRequest(QuerySectionInfo.class, request, apiUrl, HttpMethod.GET);
	}

	@Override
	public BaseServiceResponse<VersionInfo> checkUpdate(CheckUpdateRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/check-update";
		Map<String, Object> extraParams = new HashMap<String, Object>();
		// The configured platform code is added only when the request has none of its own;
		// otherwise the request's own value is sent through its getter.
		if(request.getPlatCode() == null || request.getPlatCode().length() == 0){
			extraParams.put("platCode", ApiClientConfig.getPlatCode());
		}
		return doRequest(VersionInfo.class, request, extraParams, apiUrl, HttpMethod.GET);
	}

	@Override
	public BaseServiceResponse edit(EditUserRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/user/edit";
		return doRequest(request, apiUrl, HttpMethod.GET);
	}

	@Override
	public String generateTrustPassword(String loginName) {
		BaseServiceResponse<SysTimeInfo> tResponse = getSysTime(new SysTimeRequest());
		Date now = null;
		// Prefers server time so that the date part does not depend on the device clock, and falls
		// back to the local clock when the call fails.
		if(tResponse.isSuccessful()){
			now = new Date(tResponse.getData().getTime().longValue());
		}else{
			now = new Date();
		}
		final SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
		String s = sdf.format(now);
		s += reverse(loginName);
		s += "TRUST_SALT_PLACEHOLDER";
		String password = MD5.toMd5(s);
		return password;
	}

	@Override
	public BaseServiceResponse<String> getAbout(GetAboutRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/about";
		return doRequest(request, apiUrl, HttpMethod.GET);
		
	}

	@Override
	public OAuth2AccessToken getAccessToken() {
		return oauth2AccessToken;
	}

	@Override
	public BaseServiceResponse<UserAvatersInfo[]> getAvatars(GetAvatarsRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/user/avatar/get";
		return doRequest(UserAvatersInfo[].class, request, apiUrl, HttpMethod.GET);
	}

	@Override
	public BaseServiceResponse<String[]> getLaunchImage(GetLaunchImageRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/launch/image";
		return doRequest(String[].class, request, apiUrl, HttpMethod.GET);
	}

	@Override
	public UserInfo getLoginedUser() {
		return userInfo;
	}

	@Override
	public BaseServiceResponse<SectionInfo[]> getMySection(AuthRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/section/my";
		return doRequest(SectionInfo[].class, request, apiUrl, HttpMethod.GET);
	}

	@Override
	public BaseServiceResponse<SysTimeInfo> getSysTime(SysTimeRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/systime";
		return doRequest(SysTimeInfo.class, request, apiUrl, HttpMethod.GET);
	}

	@Override
	public boolean isLogined() {
		return oauth2AccessToken != null && oauth2AccessToken.isValid();
	}

	@Override
	public BaseServiceResponse<IsOpenInfo> isOpen(IsOpenRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/user/is-open";
		Map<String, Object> extraParams = new HashMap<String, Object>();
		extraParams.put("client", ApiClientConfig.getClientID());
		// The sign is the MD5 of the client id, the user name and the client secret joined in that
		// order, and it is sent next to the client id.
		String s = ApiClientConfig.getClientID() + request.getUserName() + ApiClientConfig.getClientSecret();
		s = MD5.toMd5(s);
		extraParams.put("sign", s);
		return doRequest(IsOpenInfo.class, request, extraParams, apiUrl, HttpMethod.GET);
	}

	@Override
	public BaseServiceResponse<UserInfo> login(LoginRequest loginRequest) {
		BaseServiceResponse<UserInfo> result = new BaseServiceResponse<UserInfo>();
		OAuth2PasswordTokenRequest request = new OAuth2PasswordTokenRequest(ApiClientConfig.getClientID(),
				ApiClientConfig.getClientSecret(),loginRequest.getUsername(), loginRequest.getPassword());
		try {
			BaseServiceResponse<OAuth2AccessToken> response = authorize(request);
			if (response.isSuccessful()) {
				authRequest = request;
				if (loginRequest.getTrust() != null) {
					trustLogin = loginRequest.getTrust();
				}
				oauth2AccessToken = response.getData();
				BaseServiceResponse<UserInfo> userResponse = me(new AuthRequest());
				if (userResponse.isSuccessful()) {
					userInfo = userResponse.getData();
				}
				// The caller gets the profile result, so a granted token with a failed profile
				// call reports failure while the token stays stored.
				result = userResponse;
			} else {
				result.setResponse(response.getCode(), response.getMessage());
			}
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void logout() {
		// authRequest and trustLogin are left as they are.
		oauth2AccessToken = null;
		userInfo = null;
	}

	@Override
	public BaseServiceResponse<UserInfo> me(AuthRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/user/me";
		return doRequest(UserInfo.class, request, apiUrl, HttpMethod.GET);
	}

	@Override
	public BaseServiceResponse<QueryPhotoInfo> photosDetail(PhotosDetailRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/photos/detail";
		return doRequest(QueryPhotoInfo.class, request, apiUrl, HttpMethod.GET);
	}

	@Override
	public BaseServiceResponse<QueryLinkInfo> queryLink(QueryLinkRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/link/list";
		Map<String, Object> extraParams = new HashMap<String, Object>();
		// The platform code always comes from the config for this call.
		extraParams.put("platCode", ApiClientConfig.getPlatCode());
		BaseServiceResponse<QueryLinkInfo> resp = doRequest(QueryLinkInfo.class, request, extraParams, apiUrl, HttpMethod.GET);
		return resp;
	}

	@Override
	public BaseServiceResponse<QueryPhotosInfo> queryPhotos(QueryPhotosRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/photos/list";
		Map<String, Object> extraParams = new HashMap<String, Object>();
		extraParams.put("platCode", ApiClientConfig.getPlatCode());
		BaseServiceResponse<QueryPhotosInfo> resp = doRequest(QueryPhotosInfo.class, request, extraParams, apiUrl, HttpMethod.GET);
		return resp;
	}

	@Override
	public BaseServiceResponse<QuerySectionInfo> querySection(QuerySectionRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/section/list";
		return doRequest(QuerySectionInfo.class, request, apiUrl, HttpMethod.GET);
	}


	@Override
	public BaseServiceResponse<OAuth2AccessToken> refreshToken(OAuth2RefreshTokenRequest request) {
		BaseServiceResponse<OAuth2AccessToken> response = new BaseServiceResponse<OAuth2AccessToken>();
		OAuthRequest oauthRequest = null;
		if (proxy == null) {
			oauthRequest = new OAuthRequest(Verb.POST, ApiClientConfig.getServiceUrl() + "/oauth/token");
		} else {
			oauthRequest = newProxyRequest(Verb.POST, ApiClientConfig.getServiceUrl() + "/oauth/token", proxy);
		}
		oauthRequest.addBodyParameter("grant_type",request.getGrantType());
		oauthRequest.addBodyParameter("client_id",request.getClientId());
		oauthRequest.addBodyParameter("client_secret",request.getClientSecret());
		oauthRequest.addBodyParameter("refresh_token",request.getRefreshToken());
		Response r = oauthRequest.send();
		if(r != null && r.isSuccessful()){
			response.setReturnCode(r.getCode());
			try {

				Gson gson = new Gson();
				OAuth2AccessToken token = gson.fromJson(r.getBody(), OAuth2AccessToken.class);
				response.setData(token);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			response.setReturnCode(r != null ? r.getCode() : 0);
			response.setErrorMessage(r != null ? r.getBody() : null);
			if(r != null && r.getCode() == 401){
				response.setCode(2);
			}
		}
		return response;
	}

	@Override
	public BaseServiceResponse<UserInfo> register(RegisterRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/user/register";
		Map<String, Object> extraParams = new HashMap<String, Object>();
		extraParams.put("client", ApiClientConfig.getClientID());
		extraParams.put("platCode", ApiClientConfig.getPlatCode());
		// Uses the same sign as isOpen, and because this is a POST the client, platCode and sign
		// values go in the body.
		String s = ApiClientConfig.getClientID() + request.getUserName() + ApiClientConfig.getClientSecret();
		s = MD5.toMd5(s);
		extraParams.put("sign", s);
		return doRequest(UserInfo.class, request, extraParams, apiUrl, HttpMethod.POST);
	}

	@Override
	public BaseServiceResponse saveFeedback(FeedBackSaveRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/feedback/save";
		return doRequest(request, apiUrl, HttpMethod.GET);
	}

	@Override
	public boolean setAccessToken(OAuth2AccessToken accessToken) {
		// Replaces the token without checking it and always reports true.
		this.oauth2AccessToken = accessToken;
		return true;
	}

	@Override
	public void setCheckNetworkCallback(IServiceCallback<Boolean> callback) {
		this.checkNetworkCallback = callback;
		
	}

	@Override
	public IOAuth2Service setConfig(OAuth2Config oauth2Config) {
		this.oauth2Config = oauth2Config;
		return this;
	}

	@Override
	public HttpProxy setProxy(HttpProxy proxy) {
		// Returns its argument; passing null makes later calls go direct unless a request brings
		// its own proxy.
		this.proxy = proxy;
		return proxy;
	}

	@Override
	public BaseServiceResponse submitTrack(SubmitTrackRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/track/submit";
		Map<String, Object> extraParams = new HashMap<String, Object>();
		extraParams.put("platCode", ApiClientConfig.getPlatCode());
		extraParams.put("client", ApiClientConfig.getClientID());
		// The sign joins the uuid, object type and action type between the client id and secret,
		// so a null field adds the text "null" to the hashed string.
		String s = ApiClientConfig.getClientID() + request.getUuid() + request.getObjectType() + request.getActionType() + ApiClientConfig.getClientSecret();
		s = MD5.toMd5(s);
		extraParams.put("sign", s);
		return doRequest(request, extraParams, apiUrl, HttpMethod.GET);
	}

	@Override
	public BaseServiceResponse subscribe(SubscribeRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/section/subscribe";
		return doRequest(request, apiUrl, HttpMethod.GET);
	}

	@Override
	public BaseServiceResponse<String> test(AuthRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/welcome";
		return doRequest(request, apiUrl, HttpMethod.GET);
	}


	@Override
	public BaseServiceResponse<OAuth2AccessToken> tryAutoLogin() {
		BaseServiceResponse<OAuth2AccessToken> response = new BaseServiceResponse<OAuth2AccessToken>();
		try {
			if (oauth2AccessToken != null) {
				OAuth2RefreshTokenRequest refreshTokenRequest = new OAuth2RefreshTokenRequest();
				refreshTokenRequest.setClientId(ApiClientConfig.getClientID());
				refreshTokenRequest.setClientSecret(ApiClientConfig.getClientSecret());
				refreshTokenRequest.setRefreshToken(oauth2AccessToken.getRefreshToken());
				response = refreshToken(refreshTokenRequest);
			}
			if (authRequest != null) {
				if (response == null || !response.isSuccessful()) {
					// With trust login on, the password is regenerated from the current date
					// rather than reused, so it follows generateTrustPassword.
					if (trustLogin != null && trustLogin) {
						String pwd = generateTrustPassword(authRequest.getUsername());
						OAuth2PasswordTokenRequest trustLoginRequest = new OAuth2PasswordTokenRequest(ApiClientConfig.getClientID(),
								ApiClientConfig.getClientSecret(), authRequest.getUsername(), pwd);
						response = authorize(trustLoginRequest);
					} else {
						response = authorize(authRequest);
					}
				}
			}
			if (response.isSuccessful()) {
				oauth2AccessToken = response.getData();
			} else {
				response.setResponse(response.getCode(), response.getMessage());
			}
		} catch (Exception e) {
			response.setResponse(1, null);
		}
		return response;
	}

	@Override
	public BaseServiceResponse unsubscribe(UnsubscribeRequest request) {
		String apiUrl = ApiClientConfig.getServiceUrl() + "/api/section/unsubscribe";
		return doRequest(request, apiUrl, HttpMethod.GET);
	}

}
