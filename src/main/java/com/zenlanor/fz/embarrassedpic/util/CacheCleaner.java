package com.zenlanor.fz.embarrassedpic.util;

import android.content.Context;
import android.os.Environment;

import cn.draberex.framework.utils.BitmapUtils;
import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.R;

/**
 * 图片文件缓存清理
 */
public final class CacheCleaner {

	/**
	 * 清除sdcard上的缓存图片
	 * 
	 * @param context
	 */
	public static boolean clearImageCache(Context context) {
		// Builds the image, original-image and head-image paths and passes each one to
		// BitmapUtils.createDirectory, which leaves it empty. Returns false if any step throws.
		try {
			String root = Environment.getExternalStorageDirectory().toString();
			// Without a mounted SD card the pictures are cached under the app's cache directory
			// (PictureLoader, ImageDirCache), so that one is cleared.
			if (!BitmapUtils.isSdCardMounted()) {
				root = context.getCacheDir().getPath();
			}
			String imageDir = root
					+ context.getString(R.string.image_dir);
			// Appends "original/" directly, so image_dir must end with a path separator.
			String originalDir = root
					+ context.getString(R.string.image_dir) + "original/";
			String headImageDir = root
					+ context.getString(R.string.head_image_dir);

			BitmapUtils.createDirectory(imageDir);
			BitmapUtils.createDirectory(headImageDir);
			BitmapUtils.createDirectory(originalDir);
			return true;
		} catch (Exception e) {
			Logger.error("清除缓存异常！");
			return false;
		}
	}
}
