/*
 * Gives the DirCache base class a storage directory and a file name per URL. Files go under the
 * image_dir path on external storage, or under the app cache directory when no SD card is mounted;
 * PictureLoader uses the same root.
 */
package com.zenlanor.fz.embarrassedpic.util;

import android.content.Context;
import android.os.Environment;

import cn.draberex.framework.cache.DirCache;
import cn.draberex.framework.util.CacheNameUtils;
import cn.draberex.framework.utils.BitmapUtils;

import com.zenlanor.fz.embarrassedpic.R;

/**
 * 图片缓存目录
 * 
 */
public final class ImageDirCache extends DirCache {

	public ImageDirCache(Context context) {
		super(context);
	}

	@Override
	public String getFileName(String url) {
		// The same name LaunchImageTask and MultiSplashActivity look for.
		return CacheNameUtils.getCacheName(url);
	}

	@Override
	public String getDirectory() {
		String dir = Environment.getExternalStorageDirectory().toString()
				+ context.getString(R.string.image_dir);
		if(!BitmapUtils.isSdCardMounted()){
			dir = context.getCacheDir().getPath()+context.getString(R.string.image_dir);
		}
		return dir;
	}
}
