/*
 * Refreshes the launch image list. It fetches image URLs from the server, replaces every stored
 * launch image record with the new list, and downloads each image not yet on the device. It sets
 * no status and always returns null, so its effect lies only in the database and the downloaded
 * files.
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.content.Context;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.common.GetLaunchImageRequest;
import com.zenlanor.fz.embarrassedpic.sqlite.model.LaunchImageModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LaunchImageService;
import com.zenlanor.fz.embarrassedpic.utils.Downloader;

/**
 * 
 * 类 名 称：QueryLaunchImageTask 
 * 内容摘要: [查询启动图片列表]
 */
public class QueryLaunchImageTask extends BaseTask<Void, Void, Void> {
	
	private MyApp mApp;

	public QueryLaunchImageTask(HttpCallBack<BaseResp> iCall, Context context, MyApp application) {
		super(iCall, context);
		this.mApp = application;
	}
	
	@Override
	protected BaseResp baseDoInBackground() {
		GetLaunchImageRequest request = new GetLaunchImageRequest();
		BaseServiceResponse<String[]> resp = mApp.getService().getLaunchImage(request);
		if (resp.isSuccessful()) {
			String[] data = resp.getData();
			//下载图片到手机
			Downloader downloader = new Downloader(mContext);
			//清除首先数据库
			LaunchImageService.getInstance(mContext).clearAll();
			// Records are cleared just before this loop, so the table ends up holding only this
			// response's URLs. A failed call clears nothing.
			for (String item : data) {
				LaunchImageModel launchImageModel = new LaunchImageModel();
				launchImageModel.setImageUrl(item);
				LaunchImageService.getInstance(mContext).save(launchImageModel);
				// Images already downloaded are skipped, so a repeat run only fetches URLs that
				// are new.
				if (!downloader.isExist(launchImageModel)) {
					//未下载过，下载之
					downloader.down(item, null);
				}
			}
		}
		return null;
	}
}
