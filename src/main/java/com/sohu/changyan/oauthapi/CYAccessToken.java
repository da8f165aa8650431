package com.sohu.changyan.oauthapi;

import com.sohu.changyan.model.response.CYBaseResponse;

/**
 *access token类
 */
public class CYAccessToken extends CYBaseResponse {
	/** 用户access token */
	public String access_token;
	/** 用户access token过期时间 */
	public long expires_in = 0;
	/** token类型 */
	public String token_type;
	/** 用户id*/
	public String uid;

	public CYAccessToken() {
		super();
		access_token = new String();
		expires_in = 0;
		token_type = new String();
	}

	/**
	 * CYAccessToken
	 * @param token
	 *            访问令牌
	 */
	public CYAccessToken(final String token) {
		super();
		this.access_token = token;
		this.expires_in = 0;
		this.token_type = new String();
	}

	/**
	 * access token
	 * @param token
	 *            访问令牌
	 * @param expiresIn
	 *            有效期
	 * @param tokenType
	 *            token类型
	 */
	public CYAccessToken(final String token, final long expiresIn, final String tokenType) {
		super();
		this.access_token = token;
		this.expires_in = expiresIn;
		this.token_type = tokenType;
	}

	/**
	 * 获取过期时间
	 */
	public long getExpiresIn() {
		return expires_in;
	}

	/**
	 * 获取有效的token常量
	 * @return token
	 */
	public String getToken() {
		return access_token;
	}

	/**
	 * 设置过期时间
	 * @param expiresIn
	 *            过期时间
	 */
	public void setExpiresIn(long expiresIn) {
		this.expires_in = expiresIn;
	}

	/**
	 * 设置过期时间
	 * @param expiresIn
	 *            有效期（秒）
	 */
	public void setExpiresIn(String expiresIn) {
		// Turns a seconds count into an absolute expiry: "3600" at time T gives T + 3,600,000 ms.
		// The 1000L keeps the multiply in long. Null or "0" leaves the value unchanged, and a
		// non-numeric string throws NumberFormatException.
		if (expiresIn != null && !expiresIn.equals("0")) {
			setExpiresIn(System.currentTimeMillis() + (Integer.parseInt(expiresIn) * 1000L));
		}
	}

	/**
	 * 设置有效的token常量
	 * @param token
	 */
	public void setToken(String token) {
		this.access_token = token;
	}
}
