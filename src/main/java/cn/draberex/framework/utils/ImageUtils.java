/*
 * Launches the system crop activity with a fixed 1:1 aspect, and the caller picks up the result in
 * onActivityResult by request code. photoUri is a static slot shared between the camera launch and
 * the crop step.
 */
package cn.draberex.framework.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 图片裁剪工具
 */
public final class ImageUtils {

	/** The file the camera writes the photo to, cropped after request 2002. */
	public static Uri photoUri;

	private ImageUtils() {
	}

	/**
	 * Starts the system crop of the picture at uri to a width × height square; the cropped
	 * bitmap comes back with request code 2003 in the "data" extra.
	 */
	public static void cropImage(Activity activity, Uri uri, int width, int height) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// With a square selection forced, outputX and outputY set only the scaled pixel size.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 2003);
	}
}
