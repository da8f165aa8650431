/*
 * Stand-in for the TalkingData analytics SDK class com.tendcloud.tenddata.TCAgent (no registry
 * serves it). Only the calls the app makes; nothing is collected or sent, each call does nothing.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public final class TCAgent {

	private TCAgent() {
	}

	public static void init(Context context) {
	}

	public static void setReportUncaughtExceptions(boolean report) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onError(Context context, Throwable throwable) {
	}

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}
}
