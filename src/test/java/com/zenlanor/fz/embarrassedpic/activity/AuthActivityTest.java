/*
 * Runs login end to end under Robolectric. AuthActivity starts CYOAuthActivity for a result, and
 * the test plays the browser: it fetches the URL the page's WebView loaded and feeds the
 * redirect's Location to the page's WebViewClient. It then hands the page's result back to
 * AuthActivity, which must finish with RESULT_OK and a k_is_newuser flag. The tests read
 * StandInServer's JSON state for the registered users and avatars; the second test bypasses the
 * page by calling UserInfoCallback with a response read from a hand-written Parcel.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.webkit.WebView;

import com.sohu.changyan.model.CYPassport;
import com.sohu.changyan.model.response.CYUserInfoResponse;
import com.sohu.changyan.oauthapi.CYOAuthActivity;
import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Login from AuthActivity through the Changyan OAuth page and the app server (stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts with no registered users on the server.
		StandInServer.reset();
	}

	/**
	 * Clicks weibo; the host does the browser's part: it fetches the authorize page and hands the
	 * redirect it answers to the page's WebViewClient. Returns AuthActivity's result.
	 */
	public static Intent logIn(AuthActivity auth) throws Exception {
		auth.findViewById(R.id.login_auth_weibo_layout).performClick();
		IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
		CYOAuthActivity page = Robolectric.buildActivity(CYOAuthActivity.class, started.intent).setup().get();
		WebView webView = (WebView) page.findViewById(1);
		HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the 302's Location header can go to the WebViewClient as
		// the navigation a browser would report.
		authorize.setInstanceFollowRedirects(false);
		assertEquals(302, authorize.getResponseCode());
		shadowOf(webView).getWebViewClient().onPageStarted(webView, authorize.getHeaderField("Location"), null);
		StandInServer.await(() -> page.isFinishing());
		// The page's result code and intent are delivered to AuthActivity with receiveResult,
		// matched to the intent it started.
		shadowOf(auth).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		StandInServer.await(() -> auth.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
		return shadowOf(auth).getResultIntent();
	}

	static Intent logIn() throws Exception {
		// Builds a fresh AuthActivity on each call, so two calls are two separate logins.
		return logIn(Robolectric.buildActivity(AuthActivity.class).setup().get());
	}

	@Test
	public void firstLoginRegistersThenLogsIn() throws Exception {
		// The first login of user 10001 registers: k_is_newuser is true, and the server holds that
		// user and one avatar.
		assertTrue(logIn().getBooleanExtra("k_is_newuser", false));
		assertTrue(AccountHelper.isLoggedIn((MyApp) RuntimeEnvironment.getApplication()));
		JSONObject state = new JSONObject(StandInServer.state());
		assertEquals("10001", state.getJSONArray("users").getJSONObject(0).getString("UserName"));
		assertEquals(1, state.getJSONObject("avatars").length());

		// The second login finds the user already there, so the flag is false and no second user
		// is added.
		assertEquals(false, logIn().getBooleanExtra("k_is_newuser", true));
		assertEquals(1, new JSONObject(StandInServer.state()).getJSONArray("users").length());
	}

	/** The comment service's user has no avatar URL: registered without one, then logged in. */
	@Test
	public void firstLoginWithoutAvatarRegistersThenLogsIn() throws Exception {
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
		CYPassport passport = new CYPassport();
		passport.user_id = 10002L;
		passport.platform_id = 2;
		passport.nickname = "无头像";
		// The Parcel is written in the order CYUserInfoResponse's CREATOR reads it, the passport
		// list and then an int of 0, and rewound to position 0 before reading.
		Parcel answer = Parcel.obtain();
		answer.writeList(Collections.singletonList(passport));
		answer.writeInt(0);
		answer.setDataPosition(0);
		// Calling onCYRequestSucceeded directly skips the OAuth page; registration and login still
		// go through the app server.
		new UserInfoCallback(auth).onCYRequestSucceeded(CYUserInfoResponse.CREATOR.createFromParcel(answer));
		StandInServer.await(() -> auth.isFinishing());

		assertTrue(shadowOf(auth).getResultIntent().getBooleanExtra("k_is_newuser", false));
		// isLogined on the app's service confirms that the login reached the client itself, not
		// only the result intent.
		assertTrue(((MyApp) RuntimeEnvironment.getApplication()).getService().isLogined());
		JSONObject user = new JSONObject(StandInServer.state()).getJSONArray("users").getJSONObject(0);
		assertEquals("10002", user.getString("UserName"));
		assertEquals("无头像", user.getString("NickName"));
	}
}
