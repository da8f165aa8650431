/*
 * Refreshes the list of launch images. It fetches the image URLs from the server, stores them in
 * the local table in place of the old list, and downloads each image that is not yet in the image
 * cache directory. The task has no callback and returns null, so its only effects are the database
 * and the files.
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.content.Context;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.util.CacheNameUtils;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.common.GetLaunchImageRequest;
import com.zenlanor.fz.embarrassedpic.sqlite.model.LaunchImageModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LaunchImageService;
import com.zenlanor.fz.embarrassedpic.util.ImageDirCache;

import java.io.File;

/**
 * 类说明：更新启动图
 */
public final class LaunchImageTask extends BaseTask {
    
    private MyApp app;

    public LaunchImageTask(Context context,MyApp app) {
        // A null callback means BaseTask has no one to notify when the task finishes.
        super(null, context);
        this.app = app;
    }
    
    /**
     * 保存启动图地址，并下载本地没有的图片
     */
    private ApiResult loadLaunchImages() {
        GetLaunchImageRequest getLaunchImageRequest = new GetLaunchImageRequest();
        BaseServiceResponse baseServiceResponse = app.getService().getLaunchImage(getLaunchImageRequest);
        if(baseServiceResponse.isSuccessful()) {
            String[] imageUrls = (String[]) baseServiceResponse.getData();
            ImageDirCache imageDirCache = new ImageDirCache(context);
            // All stored rows are cleared before the new URLs are saved, so the table holds only
            // the latest list. Cached image files are not removed here. If the request fails, the
            // old rows are kept.
            LaunchImageService.getInstance(context).clearAll();
            for(String imageUrl : imageUrls) {
                LaunchImageModel launchImageModel = new LaunchImageModel();
                launchImageModel.setImageUrl(imageUrl);
                LaunchImageService.getInstance(context).save(launchImageModel);
                //判断本地是否已缓存该文件
                String cacheFileName = CacheNameUtils.getCacheName(launchImageModel.getImageUrl());
                String filePathName = imageDirCache.getDirectory() + File.separator + cacheFileName;
                File cacheFile = new File(filePathName);
                if(!cacheFile.exists()) {//本地没有图片，下载
                    // The second argument is null, so nothing is notified when the download ends.
                    imageDirCache.download(imageUrl, null);
                }
            }
        }
        // Null is returned on both success and failure.
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadLaunchImages();
    }
}
