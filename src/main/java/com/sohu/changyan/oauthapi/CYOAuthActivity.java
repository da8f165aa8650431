/*
 * Runs an OAuth authorization-code login inside a WebView. onCreate builds the authorize URL from
 * the SDK's client id and redirect URI plus intent extras, adds the WebView, clears cookies and
 * loads the page. SohuWebClient watches for the redirect URI and calls startGetAccessToken with
 * the code or onOAuthFailed with the error. mRedirectUri and exception are shared with
 * SohuWebClient, so both must be set before the page loads.
 */
package com.sohu.changyan.oauthapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenlanor.fz.embarrassedpic.R;
import com.sohu.changyan.CYParameters;
import com.sohu.changyan.Changyan;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYPostRequest;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.util.CYUtil;

import org.apache.http.NameValuePair;

/**
 * Shows the authorization page in a WebView, then exchanges the returned code for an access token
 * (and posts the "postContent" extra to the "topicId" extra's topic, when given).
 * The result is RESULT_OK on success, or RESULT_CANCELED with a "CYException" extra on failure.
 */
public class CYOAuthActivity extends Activity {
	/**
	 * Read by SohuWebClient on every page start to spot the redirect; it is set in onCreate before
	 * the first load.
	 */
	String mRedirectUri;
	WebView mWebView;
	private static final int AUTH_WEBVIEW = 1;
	SohuWebClient mWebClient;
	private String mClientId;
	private String mClientSecret;
	private int mPlatformId;
	private String url;
	/**
	 * Shared with SohuWebClient, which fills in its fields on a network error before passing it to
	 * setCYException.
	 */
	CYException exception;
	private Button mReturn;
	Button mButton;
	/**
	 * Result intent reused by setCYException; it is created in onCreate, so setCYException must
	 * not run before that.
	 */
	Intent returnIntent;

	private void addWebView() {
		mWebView = new WebView(this);
		mWebClient = new SohuWebClient(this);
		mWebView.setWebViewClient(mWebClient);

		mWebView.setId(AUTH_WEBVIEW);
		// 构造layout
		RelativeLayout parent = (RelativeLayout) findViewById(R.id.main_window);
		RelativeLayout.LayoutParams dialogContentLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mWebView.setVerticalScrollBarEnabled(false); // 不显示滚动条
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		dialogContentLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		dialogContentLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parent.addView(mWebView, dialogContentLayout);
	}

	/**
	 * Builds a fresh exception from the redirect's parameters; each parameter named error, matched
	 * ignoring case, overwrites error_code, so the last one wins, and Integer.decode also accepts
	 * 0x-prefixed hex.
	 */
	final void onOAuthFailed(CYParameters parameters) {
		Intent intent = new Intent();
		CYException exception = new CYException();
		for (NameValuePair param : parameters) {
			if (param.getName().compareToIgnoreCase("error") == 0)
				exception.error_code = Integer.decode(param.getValue());
		}
		intent.putExtra("CYException", (Parcelable) exception);
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	/**
	 * Exchanges the authorization code for a token with a POST that also carries client_id,
	 * client_secret and the same redirect_uri as the authorize request; results arrive through the
	 * listener set before execute.
	 */
	final void startGetAccessToken(String code) {
		Log.d("code", code);
		CYParameters parameters = new CYParameters();
		parameters.add("client_id", mClientId);
		parameters.add("client_secret", mClientSecret);
		parameters.add("redirect_uri", mRedirectUri);
		parameters.add("code", code);
		parameters.add("grant_type", "authorization_code");
		CYPostRequest<CYAccessToken> request = new CYPostRequest<CYAccessToken>(
				CYUtil.API_URL + "oauth2/token", parameters, CYAccessToken.class);
		request.setRequestListener(new CYRequestListener<CYAccessToken>() {

			@Override
			public void onCYRequestFailed(CYException exception) {
				Log.d("failed",
						"" + exception.error_code + exception.error_description);
				setCYException(exception);
				finish();
			}

			@Override
			public void onCYRequestSucceeded(CYAccessToken result) {
				// A result is acted on only when it holds an access_token.
				if (result != null && result.access_token != null) {
					Log.d("succeeded", "access token received");
					Changyan.getInstance().getOAuthApi().setAccessToken(result);
					// Started to authorize and post: the comment goes out with the new token.
					String postContent = getIntent().getStringExtra("postContent");
					if (postContent != null) {
						// topicId falls back to 0 when the extra is missing.
						Changyan.getInstance().getOAuthApi().postComment(getIntent().getLongExtra("topicId", 0L),
								postContent, null, 0L, null, null, null);
					}
					CYOAuthActivity.this.setResult(RESULT_OK);
					finish();

				}
			}
		});
		request.execute();
	}

	private void startRequest(String url) {
		mWebView.loadUrl(url);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oauth_activity);
		mReturn = (Button) findViewById(R.id.btn_top_back);
		mReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		Intent intent = getIntent();
		returnIntent = new Intent();
		mClientId = Changyan.getInstance().getOAuthApi().getClientId();
		mClientSecret = Changyan.getInstance().getOAuthApi()
				.getClientSecret();
		mRedirectUri = Changyan.getInstance().getOAuthApi().getRedirectUri();
		mPlatformId = intent.getIntExtra("platform_id", 0);
		url = intent.getStringExtra("url");
		String currentToken = intent.getStringExtra("access_token");
		exception = new CYException();

		// The WebView and its client must exist before startRequest; clearing cookies first keeps
		// an earlier session's cookies away from the login page.
		addWebView();
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		
		CYParameters parameters = new CYParameters();
		parameters.add("redirect_uri", mRedirectUri);

		parameters.add("response_type", "code");
		parameters.add("client_id", mClientId);
		// An existing token and a nonzero platform_id are added only when supplied.
		if (currentToken != null)
			parameters.add("access_token", currentToken);
		if (0 != mPlatformId) {
			parameters.add("platform_id", mPlatformId);
		}
		parameters.add("display", "mobile");
		try {
			// Appends the parameters to the url extra as a query string; if this throws, the
			// failure is recorded as a canceled result and no page is loaded.
			url = CYUtil.getGetURL(url, parameters);
			Log.d("url------------------", url);
			startRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
			CYException exception = new CYException();
			exception.error_msg = e.getMessage();
			setCYException(exception);
		}
	}

	/**
	 * Records RESULT_CANCELED with the exception as the CYException extra; it does not finish the
	 * activity, which is left to the caller.
	 */
	public void setCYException(CYException exception) {
		returnIntent.putExtra("CYException", (Parcelable) exception);
		CYOAuthActivity.this.setResult(RESULT_CANCELED, returnIntent);
	}

}
