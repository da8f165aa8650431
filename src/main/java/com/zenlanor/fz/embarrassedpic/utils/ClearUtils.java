/*
 * Deletes the app's cached image folders from external storage and reports whether that finished
 * without an exception. A separate private routine empties the album, section, photo and user
 * tables through each service's singleton.
 */
package com.zenlanor.fz.embarrassedpic.utils;

import android.content.Context;

import cn.draberex.framework.tools.Log;
import cn.draberex.framework.tools.SdCardTool;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.PhotoService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;

/**
 *  SDCard清理
 *
 */
public class ClearUtils {
	
	private static void clearDB(Context ctx) {
		AlbumService.getInstance(ctx).clearAll();
		SectionService.getInstance(ctx).clearAll();
		PhotoService.getInstance(ctx).clearAll();
		UserService.getInstance(ctx).clearAll();
	}
	
	private static void clearFileCache(Context ctx){
		// All three paths are the SD card root plus a string resource, and the original-image
		// folder is nested inside the main image folder.
		String saveDir = SdCardTool.getSdcardDir() +ctx.getString(R.string.image_dir);
		String originalImageDir = SdCardTool.getSdcardDir() +ctx.getString(R.string.image_dir) + "original/";
		String headImageDir = SdCardTool.getSdcardDir()+ctx.getString(R.string.head_image_dir);
		SdCardTool.deleteAll(saveDir);
		SdCardTool.deleteAll(headImageDir);
		SdCardTool.deleteAll(originalImageDir);
	}
	
	public static boolean clearAllCache(Context ctx) {
		boolean clear = false;
		try {
			clearFileCache(ctx);
			// Reached only if every delete returned normally; any exception skips this line, gets
			// logged, and the method returns false.
			clear = true;
		} catch (Exception e) {
			Log.e("清除缓存异常！");
		}
		return clear;
	}
}
