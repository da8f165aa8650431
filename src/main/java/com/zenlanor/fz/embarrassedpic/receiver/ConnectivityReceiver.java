/*
 * Broadcast receiver that checks network availability on each broadcast it gets. It pushes the
 * result into both UserLoginManager and NetworkStatus and then notifies each. Offline sets network
 * state 1 and connected false, online sets 0 and true, and the login manager's notification then
 * starts its login check.
 */
package com.zenlanor.fz.embarrassedpic.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.NetworkUtils;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.manager.NetworkStatus;
import com.zenlanor.fz.embarrassedpic.manager.UserLoginManager;

/**监听网络状态 */
public final class ConnectivityReceiver extends BroadcastReceiver {

	/**
	 * The field is static, so the manager fetched by the first receiver instance is reused by
	 * every later instance.
	 */
	private static UserLoginManager loginManager;
	private MyApp app;
	private Activity activity;

	public ConnectivityReceiver(MyApp app,Activity activity) {
		this.app = app;
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		Logger.debug("ConnectivityReceiver.onReceive()...");
		Logger.debug("action=" + intent.getAction());
		
		if (loginManager == null) {
			loginManager = UserLoginManager.getInstance(app,activity);
		}

		// 无网络
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Logger.error("Network unavailable");
			loginManager.setNetworkState(1);
			NetworkStatus.getInstance().setConnected(false);
		}
		// 有网络
		else {
			Logger.info("Network connected");
			loginManager.setNetworkState(0);
			NetworkStatus.getInstance().setConnected(true);
		}
		// Both objects are updated before either one notifies, so observers of each see the new
		// values.
		loginManager.notifyChanged();
		NetworkStatus.getInstance().notifyChanged();
	}

}
