/*
 * Checks the service for an app update for this platform and returns the result to the caller.
 * baseDoInBackground sends a CheckUpdateRequest carrying AppConfig.getPlatCode(). A successful
 * call attaches the returned VersionInfo via setObj with status "0"; a failed call gives status
 * "-1".
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.content.Context;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.VersionInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.common.CheckUpdateRequest;
import com.zenlanor.fz.embarrassedpic.common.AppConfig;

/**
 * 版本检测
 */
public class QueryVersionTask extends BaseTask<Void, Void, Void> {

	private MyApp mApp;
	
	public QueryVersionTask(HttpCallBack<BaseResp> iCall, Context context, MyApp app) {
		// BaseTask receives the separate Context, while the service is reached through mApp.
		super(iCall, context);
		this.mApp = app;
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp resp = new BaseResp();
		CheckUpdateRequest request = new CheckUpdateRequest();
		request.setPlatCode(AppConfig.getPlatCode());
		
		BaseServiceResponse<VersionInfo> response = mApp.getService().checkUpdate(request);
		if(response.isSuccessful()){
			VersionInfo info = response.getData();
			
			// Unlike QuerySystemTimeTask, data is attached without a null check, so the object can
			// be null when status is "0".
			resp.setObj(info);
			resp.setStatus("0");
			
		}else{
			resp.setStatus("-1");
		}
		
		return resp;
	}

}
