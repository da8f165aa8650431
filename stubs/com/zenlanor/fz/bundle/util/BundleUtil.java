/*
 * Stand-in for BundleUtil of the ad SDK behind the bundle module (no registry serves it).
 * startAdvertisement announces the advertisement with the module's notification (which opens
 * AdvertActivity) and goes on from the calling screen to the target screen.
 */
package com.zenlanor.fz.bundle.util;

import android.app.Activity;
import android.content.Intent;

public class BundleUtil {

	private final Activity activity;
	private final Class<?> target;

	public BundleUtil(Activity activity, Class<?> target) {
		this.activity = activity;
		this.target = target;
	}

	public void startAdvertisement() {
		NotificationHelper.showAppAlarmNotification(activity);
		activity.startActivity(new Intent(activity, target));
		activity.finish();
	}
}
