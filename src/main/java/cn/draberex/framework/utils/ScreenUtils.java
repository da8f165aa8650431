/*
 * Static lookups of display metrics, window insets and package info; the version getters fall back
 * to an empty name or code 0 when the package is not found.
 */
package cn.draberex.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.provider.Settings;

/**
 * Screen size and the app's version and device id.
 */
public final class ScreenUtils {

	public static int getScreenWidth(Context context) {
		// Raw pixels from the current display metrics, so width and height swap when the
		// orientation changes.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top edge of the visible frame sits below the status bar, so it gives the bar's
		// height; it reads 0 until the window has been laid out.
		return frame.top;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** The device's id, which the server uses to tell anonymous users apart. */
	public static String getUuid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
