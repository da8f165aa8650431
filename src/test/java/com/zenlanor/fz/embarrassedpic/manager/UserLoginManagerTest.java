/*
 * Stores a user with a token that is still valid and starts the home screen, which does not log
 * that user in. A connectivity broadcast then triggers the re-login. The test polls up to 600
 * times at 50 ms intervals, 30 seconds in all, draining the main looper each round. It then checks
 * that the server knows user "10001" and holds exactly one token.
 */
package com.zenlanor.fz.embarrassedpic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.activity.HomePageActivity;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Auto re-login: when the network comes back, the stored user is logged in to the app server
 * again (ConnectivityReceiver, UserLoginManager, server time, login).
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginManagerTest {

	@Test
	public void storedUserLogsInWhenNetworkReturns() throws Exception {
		StandInServer.reset();
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		UserModel user = new UserModel();
		user.setUserName("10001");
		user.setPlatformType(2);
		user.setChangyanToken("cy-token");
		// The expiry is one hour (3600000 ms) ahead, so the stored token counts as current.
		user.setCyTokenExpireTime(System.currentTimeMillis() + 3600000L);
		UserService.getInstance(app).saveOrUpdate(user);
		Robolectric.buildActivity(HomePageActivity.class).setup();
		assertFalse(app.getService().isLogined());

		// The broadcast goes to every registered receiver, which starts the re-login.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		for (int i = 0; i < 600 && !app.getService().isLogined(); i++) {
			// The sleep gives work on other threads time to run, and idle() runs whatever that
			// work posts back to the main looper.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(app.getService().isLogined());
		JSONObject state = new JSONObject(StandInServer.state());
		assertEquals("10001", state.getJSONArray("users").getJSONObject(0).getString("UserName"));
		// Exactly one token means the stored user logged in only once.
		assertEquals(1, state.getJSONObject("tokens").length());
	}
}
