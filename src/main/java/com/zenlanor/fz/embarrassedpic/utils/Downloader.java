/*
 * Supplies the storage folder and URL handling that the framework's base downloader uses, and
 * checks whether a launch image is already on disk. isExist rebuilds the same path the downloader
 * writes to: the current download folder, then the file name taken from the URL after patternUrl.
 */
package com.zenlanor.fz.embarrassedpic.utils;

import android.content.Context;

import cn.draberex.framework.download.BaseDownLoader;
import cn.draberex.framework.tools.Log;
import cn.draberex.framework.tools.SdCardTool;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.sqlite.model.LaunchImageModel;

import java.io.File;

public class Downloader extends BaseDownLoader {

	public Downloader(Context context) {
		super(context);
	}

	@Override
	public String getDownDir() {
		String saveDir = SdCardTool.getSdcardDir() + mContext.getString(R.string.image_dir);
		// When external storage is not mounted, the same relative image folder is placed under the
		// app's private cache directory.
		if (!SdCardTool.isMounted()) {
			saveDir = mContext.getCacheDir().getPath() + mContext.getString(R.string.image_dir);
		}
		return saveDir;
	}
	
	@Override
	public String patternUrl(String url) {
		return url;
	}
	
    public boolean isExist(LaunchImageModel mModel){
    	boolean isExist = false;
    	// A null model logs an error and reports false.
    	if(mModel==null){
    		Log.e("LaunchImageModel is null");
    	}
    	else {
    		String fileName = getFileName(patternUrl(mModel.getImageUrl()));
        	String filePath = getDownDir() + File.separator + fileName;
        	File mfile = new File(filePath);
        	isExist = mfile.exists();
		}
    	return isExist;
    }
}
