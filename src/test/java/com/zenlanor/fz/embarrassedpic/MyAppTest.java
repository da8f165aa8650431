/*
 * Starting the application must copy the service URL, client ID and platform code from string
 * resources into ApiClientConfig. The app's service must then answer a system-time request while a
 * network is active, and return code 3 once Robolectric reports no active network.
 */
package com.zenlanor.fz.embarrassedpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenlanor.fz.embarrassedpic.api.ApiClientConfig;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.common.SysTimeRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

	@Test
	public void startFillsTheClientFromTheSettingsAndChecksTheNetwork() throws Exception {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		// Each assertion compares a string resource with what ApiClientConfig holds once the
		// application exists, so the copy must already be done at startup, before any test code
		// runs.
		assertEquals(app.getString(R.string.api_url), ApiClientConfig.getServiceUrl());
		assertEquals(app.getString(R.string.client_id), ApiClientConfig.getClientID());
		assertEquals(app.getString(R.string.plat_code), ApiClientConfig.getPlatCode());

		// StandInServer is reset before the first request, so the online call starts from the
		// server's reset state.
		StandInServer.reset();
		BaseServiceResponse<?> online = app.getService().getSysTime(new SysTimeRequest());
		assertTrue(online.getMessage(), online.isSuccessful());
		assertNotNull(online.getData());

		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active NetworkInfo is how Robolectric models no connection; the next call on the
		// same service object must then come back with code 3.
		shadowOf(manager).setActiveNetworkInfo(null);
		BaseServiceResponse<?> offline = app.getService().getSysTime(new SysTimeRequest());
		assertEquals(Integer.valueOf(3), offline.getCode());
	}
}
