/*
 * Stand-in for the outside image-loader library class image.loader.core.support.cache.CacheParams
 * (no registry serves it): the sizes and the folder an ImageCache is built with.
 */
package image.loader.core.support.cache;

import android.app.ActivityManager;
import android.content.Context;

public class CacheParams {

	/** Folder of the disk cache. */
	public final String diskCachePath;
	/** Bytes of bitmaps kept in memory. */
	public int memCacheSize = 4 * 1024 * 1024;
	/** Bytes of files kept in the disk cache folder. */
	public int diskCacheSize = 10 * 1024 * 1024;

	public CacheParams(String diskCachePath) {
		this.diskCachePath = diskCachePath;
	}

	/**
	 * Sets the memory cache to a share of the memory the system grants this app.
	 */
	public void setMemCacheSizePercent(Context context, float percent) {
		int memoryClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		memCacheSize = Math.round(percent * memoryClass * 1024 * 1024);
	}
}
