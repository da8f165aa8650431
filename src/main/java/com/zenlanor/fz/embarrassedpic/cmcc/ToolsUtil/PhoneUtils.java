/*
 * Reads display and memory figures from system services on each call; nothing is cached.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.ToolsUtil;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕与内存信息
 */
public class PhoneUtils {

	/**
	 * The whole screen in pixels, system bars included.
	 */
	public static Point getRealDeviceResolution(Context context) {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
		manager.getDefaultDisplay().getRealSize(point);
		return point;
	}

	/**
	 * The size the app is given on the screen.
	 */
	public static DisplayMetrics getAppWidthAndHeight(Context context) {
		// These metrics come from the app's resources, not the full panel; getRealDeviceResolution
		// gives the size with system bars included.
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * The memory still available to apps, in MB.
	 */
	public static int getAvailMemory(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(info);
		// availMem is in bytes, and dividing by 1,048,576 truncates. For example, 1,611,000,000
		// bytes gives 1536 MB.
		return (int) (info.availMem / (1024 * 1024));
	}
}
