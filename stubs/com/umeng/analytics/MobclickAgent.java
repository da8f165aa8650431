/*
 * Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent (no registry serves
 * it). Only the calls the app makes; nothing is collected or sent, each call does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
