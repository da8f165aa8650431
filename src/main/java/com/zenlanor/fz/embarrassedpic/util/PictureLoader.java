/*
 * Wraps one process-wide image loader that displays URLs into ImageViews with memory and disk
 * caching. The first construction builds the shared ImageLoader: a disk cache under image_dir, a
 * memory cache sized from config, a fixed worker pool and a disk-cache init task. It then stores
 * that loader in the static field. The static display, cache and loading-image methods all use
 * that field, so getInstance must run at least once before any of them.
 */
package com.zenlanor.fz.embarrassedpic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import cn.draberex.framework.utils.BitmapUtils;

import com.zenlanor.fz.embarrassedpic.R;

import image.loader.core.CacheTask;
import image.loader.core.ImageLoader;
import image.loader.core.support.cache.CacheParams;
import image.loader.core.support.cache.ImageCache;
import lib.image.loader.core.listener.ImageLoadListener;

import java.util.concurrent.Executors;

/**
 * 手机平台图片的加载策略
 * 
 */
public final class PictureLoader {

	private Context context;
	private static ImageLoader loader;
	static final Object lock = new Object();

	private PictureLoader(Context appcontext) {
		this.context = appcontext;
		// Setup runs only while the static loader is unset; later instances keep only their
		// context.
		if (loader == null) {
			String path = Environment.getExternalStorageDirectory().toString()
					+ context.getString(R.string.image_dir);
			if(!BitmapUtils.isSdCardMounted()){
				path = context.getCacheDir().getPath()+context.getString(R.string.image_dir);
			}
			// If ImageLoader.instance already exists it is reused as is, skipping the cache, pool
			// and disk-init setup below.
			if (ImageLoader.instance == null) {
				ImageLoader.instance = new ImageLoader(context.getApplicationContext());
				ImageLoader.instance.setDiskCachePath(path);
				ImageLoader.instance.config.memoryCachePercent = 0.5F;
				ImageLoader imageLoader = ImageLoader.instance;
				imageLoader.config.init();
				CacheParams params = new CacheParams(imageLoader.config.diskCachePath);
				// Because memoryCachePercent was set to 0.5 just above, this first branch is taken
				// (0.05 < 0.5 < 0.8), and 0.5 is passed to setMemCacheSizePercent.
				if (imageLoader.config.memoryCachePercent > 0.05
						&& imageLoader.config.memoryCachePercent < 0.8) {
					params.setMemCacheSizePercent(imageLoader.context,
							imageLoader.config.memoryCachePercent);
				} else if (imageLoader.config.memoryCacheSize > 2097152) {
					// 内存缓存大于2MB时直接使用
					params.memCacheSize = imageLoader.config.memoryCacheSize;
				} else {
					params.setMemCacheSizePercent(imageLoader.context, 0.3F);
				}
				// 磁盘缓存大于5MB时直接使用
				if (imageLoader.config.diskCacheSize > 5242880) {
					params.diskCacheSize = imageLoader.config.diskCacheSize;
				}
				ImageLoader.imageCache = new ImageCache(params);
				// The pool size is read from config.poolSize after config.init() has run.
				ImageLoader.executor = Executors.newFixedThreadPool(
						imageLoader.config.poolSize,
						new ImageLoader.WorkerThreadFactory(imageLoader));
				// 初始化磁盘缓存
				new CacheTask(imageLoader, (byte) 0).execute(CacheTask.INIT_DISK_CACHE);
			}
			loader = ImageLoader.instance;
			// Cached bitmaps are compressed as PNG; this also runs when an existing
			// ImageLoader.instance was reused.
			Bitmap.CompressFormat mime = Bitmap.CompressFormat.PNG;
			ImageLoader.imageCache.setCompressFormat(mime);
		}

	}

	/**
	 * 取得图片加载实例
	 * 
	 * @param appcontext
	 */
	public static PictureLoader getInstance(Context appcontext) {
		// Each call builds a new wrapper, but only the static loader is shared between them.
		return new PictureLoader(appcontext);
	}

	/**
	 * 清除内存中的缓存图片
	 */
	public static void clearMemoryCache() {
		new CacheTask(loader, (byte) 0).execute(CacheTask.CLEAR_MEMORY_CACHE);
	}

	/**
	 * 图片加载
	 * 
	 * @param imageView
	 * @param url
	 */
	public static void display(ImageView imageView, String url) {
		loader.displayImage(imageView, url, null, false);
	}

	/**
	 * 图片加载监听
	 * 
	 * @param imageView
	 * @param url
	 * @param listerner
	 */
	public static void displayWithListener(ImageView imageView, String url,
			ImageLoadListener listerner) {
		// The listener is set on the shared loader before display is called.
		loader.setLoadListener(listerner);
		loader.display(imageView, url, null);
	}

	/**
	 * 设置默认图片
	 * 
	 * @param imageView
	 * @param url
	 * @param defaultImageId
	 */
	public static void displayWithDefault(ImageView imageView, String url,
			Integer defaultImageId) {
		loader.display(imageView, url, defaultImageId);
	}

	/**
	 * 设置等待图片
	 * 
	 * @param defaultImageId
	 */
	public static void setLoadingImage(Integer defaultImageId) {
		// A null id leaves the current loading bitmap unchanged.
		if (defaultImageId != null) {
			// The decoded bitmap is stored on the shared loader's display config, not on a single
			// view.
			loader.config.displayConfig.loadingBitmap = BitmapFactory
					.decodeResource(loader.context.getResources(), defaultImageId);
		}
	}

	/**
	 * 删除url对应的缓存
	 * 
	 * @param url
	 */
	public static void removeCache(String url) {
		// The url is passed to a CacheTask with REMOVE_CACHE, in the same way clearMemoryCache
		// passes CLEAR_MEMORY_CACHE.
		new CacheTask(loader, (byte) 0).execute(CacheTask.REMOVE_CACHE, url);
	}
}
