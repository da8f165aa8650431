/*
 * Wraps one FinalBitmap image loader shared by every Imageloader instance. Each newInstance call
 * runs initImageloader, but only the first creates the static loader; later instances reuse it.
 * Loading-image, failure-image and displayer settings made through any instance therefore apply to
 * all later loads. Each loadImage overload configures the shared loader as needed and then hands
 * the view and URL to one of its display variants.
 */
package com.zenlanor.fz.embarrassedpic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.draberex.framework.tools.SdCardTool;

import com.zenlanor.fz.embarrassedpic.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.display.Displayer;

public class Imageloader {
	/**
	 * Passed as the memory-cache share to FinalBitmap.create.
	 */
	private static final float MEMCACHESIZEPERCENT = 0.50f; // 图片内存缓存空间大小
	/**
	 * Static, so every instance reads and configures the same loader; it is set once and never
	 * reset here.
	 */
	private static FinalBitmap fb = null;
	private Context mContext = null;
	static final Object sycObject = new Object();

	private Imageloader(Context ctx) {
		mContext = ctx;
		initImageloader();
	}
	public static Imageloader newInstance(Context ctx){
		return new Imageloader(ctx);
	}
	public void setLoadingImage(Integer loading_image_id,
			Integer loading_fail_image_id) {
		if (loading_image_id != null) {
			fb.configLoadingImage(loading_image_id);
		}
		if (loading_fail_image_id != null) {
			fb.configLoadfailImage(loading_fail_image_id);
		}
	}
	public void setLoadingImage(Bitmap mbitmap) {
		if (null != mbitmap) {
			fb.configLoadingImage(mbitmap);
		}

	}

	private void initImageloader() {
		// Creation happens once per process, so the disk-cache folder is fixed by the storage
		// state and Context seen on the first call, even if storage is mounted later.
		if (fb == null) {
			String saveDir = SdCardTool.getSdcardDir() +mContext.getString(R.string.image_dir);
			if (!SdCardTool.isMounted()) {
				saveDir = mContext.getCacheDir().getPath() +mContext.getString(R.string.image_dir);
			}
			fb = FinalBitmap.create(mContext, saveDir,MEMCACHESIZEPERCENT);
			// Cached bitmaps are compressed as PNG.
			fb.configCompressFormat(Bitmap.CompressFormat.PNG);
		}
	}
	/**
	 * 
	 * @Desc：加载图片
	 * @param iv
	 * @param url
	 * @param loading_image_id
	 * @param loading_fail_image_id
	 * @param compressWidth
	 */
	public void loadImage(ImageView iv, String url,
			Integer loading_image_id, Integer loading_fail_image_id,
			Integer compressWidth) {
		// These settings stay on the shared loader, so a later call that passes null for either id
		// keeps whatever image was configured last.
		if (loading_image_id != null) {
			fb.configLoadingImage(loading_image_id);
		}
		if (loading_fail_image_id != null) {
			fb.configLoadfailImage(loading_fail_image_id);
		}
		fb.display(iv, url,compressWidth);
	}
	/**
	 * 
	 * @Desc：加载图片
	 * @param iv
	 * @param url
	 * @param width
	 * @param height
	 * @param compressWidth
	 */
	public void loadImage(ImageView iv, String url,
			int width, int height,Integer compressWidth) {
		// The target width and height go straight to the loader along with the compress width; no
		// stored loading images are changed.
		fb.display(iv, url, width, height,compressWidth);
	}
	/**
	 * 
	 * @Desc：默认加载
	 * @param iv
	 * @param url
	 */
	public void loadImage(ImageView iv, String url,boolean isCompress) {
		fb.display(iv, url,isCompress);
	}
	/**
	 * 
	 * @Desc：加载图片
	 * @param iv
	 * @param url
	 * @param compressWidth
	 */
	public void loadImage(ImageView iv, String url,Integer compressWidth) {
		fb.display(iv, url,compressWidth);
	}
	/**
	 * 
	 * @Desc：加载图片
	 * @param iv
	 * @param url
	 * @param displayer
	 * @param compressWidth
	 */
	public void loadImage(ImageView iv, String url,Displayer displayer,Integer compressWidth) {
		// Replaces the displayer on the shared loader for every later load, not just this one.
		fb.configDisplayer(displayer);
		fb.display(iv, url,compressWidth);
	}

	/**
	 * Gives back the shared loader, which is null only if no instance has been created yet.
	 */
	public FinalBitmap getFinalBitmap() {
		if (fb != null) {
			return fb;
		}

		return null;
	}
	
	/**
	 * 
	 * @Desc：清除指定内存缓存图片
	 * @param path
	 */
	public void cleareImageMemCache(String path){
		fb.clearMemoryCache(path);
	}
	/**
	 * 
	 * @Desc：清除所有内存缓存图片
	 */
	public void cleareAllMemCache(){
		fb.clearMemoryCache();
	}

}
