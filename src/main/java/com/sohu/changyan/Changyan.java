/*
 * Lazy singleton, created on the first getInstance call under the class lock. initInstance must
 * run before the getters return anything usable, and each later call replaces both api objects.
 */
package com.sohu.changyan;

import com.sohu.changyan.oauthapi.CYOAuthApi;
import com.sohu.changyan.shareapi.CYShareApi;

/**
 * Process-wide entry to the comment service: the OAuth api (calls made as the logged-in user) and
 * the share api (public topic and comment calls). Both are null until initInstance has run.
 */
public class Changyan {

	private static Changyan instance;

	private CYOAuthApi oauthApi;

	private CYShareApi shareApi;

	/**
	 * Synchronized so two threads never create two instances.
	 */
	public static synchronized Changyan getInstance() {
		if (instance == null) {
			instance = new Changyan();
		}
		return instance;
	}

	/**
	 * Creates both apis anew, so a token set on the old OAuth api is dropped.
	 */
	public void initInstance(String clientId, String clientSecret, String redirectUri) {
		oauthApi = new CYOAuthApi(clientId, clientSecret, redirectUri);
		shareApi = new CYShareApi(clientId, clientSecret);
	}

	public CYOAuthApi getOAuthApi() {
		return oauthApi;
	}

	public CYShareApi getShareApi() {
		return shareApi;
	}
}
