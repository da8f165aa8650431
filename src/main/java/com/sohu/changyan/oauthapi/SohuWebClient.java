/*
 * Watches page loads in the OAuth WebView. When a load starts at the activity's redirect URI and
 * has a query string, it hands the code or error to CYOAuthActivity and stops the load. A WebView
 * error ends the activity with a canceled result.
 */
package com.sohu.changyan.oauthapi;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sohu.changyan.CYParameters;
import com.sohu.changyan.util.CYUtil;

import java.util.StringTokenizer;

import org.apache.http.NameValuePair;

class SohuWebClient extends WebViewClient {
	SohuWebClient(CYOAuthActivity activity) {
		super();
		this.activity = activity;
	}

	final CYOAuthActivity activity;

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		// Splitting on ? puts the address in before and the query in the next token, so
		// redirect?code=X gives redirect and code=X.
		StringTokenizer st = new StringTokenizer(url, "?");
		String before = st.nextToken(); // url of redirect
		Log.d("--------------url-------------------", url);
		if (before.toLowerCase()
				.startsWith(activity.mRedirectUri.toLowerCase())) {
			if (st.hasMoreTokens()) {
				// cancel the loading, process the parament
				CYParameters parameters = CYUtil.decodeGetParams(st.nextToken());
				// Stops at the first parameter named code or error, ignoring case; if neither
				// appears, nothing is called but the load is still stopped.
				for (NameValuePair param : parameters) {
					if (param.getName().compareToIgnoreCase("code") == 0) {
						Log.d("code", param.getValue());
						activity.startGetAccessToken(param.getValue());
						break;
					}

					if (param.getName().compareToIgnoreCase("error") == 0) {
						activity.onOAuthFailed(parameters);
						break;
					}
				}

				view.stopLoading();
			} else {
				super.onPageStarted(view, url, favicon);
			}
		} else {
			super.onPageStarted(view, url, favicon);
		}

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Log.d("WebViewClient onError", errorCode + description);
		// Overwrites the activity's shared exception, sets it as the canceled result and closes
		// the activity.
		activity.exception.error_code = 992001;
		activity.exception.error_description = "网络错误";
		activity.exception.error_friendly_msg = "网络错误，请检查您的网络设置";
		activity.setCYException(activity.exception);
		activity.finish();
	}
}
