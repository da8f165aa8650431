/*
 * Fetches the about text for this platform and app version. The request carries the platform code
 * and the installed version code, and on success the returned string is put in the response data
 * with status "0".
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;
import cn.draberex.framework.tools.AppHelper;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.common.GetAboutRequest;
import com.zenlanor.fz.embarrassedpic.common.AppConfig;

/**
 * 查询关于
 */
public class QueryAboutTask extends BaseTask<Void, Void, Void> {

	private MyApp mApp;

	private QueryAboutTask(HttpCallBack<? extends BaseResp> iCall, MyApp application) {
		super(iCall, application);
		this.mApp = application;
	}
	
	public static QueryAboutTask newInstance(HttpCallBack<? extends BaseResp> icall, MyApp application) {
		return new QueryAboutTask(icall, application);
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp baseResp = new BaseResp();
		GetAboutRequest request = new GetAboutRequest(AppConfig.getPlatCode());
		int versionCode = AppHelper.getVersionCode(mApp);
		// The version code is sent as text; for example, version code 12 is sent as "12".
		request.setVersionCode(String.valueOf(versionCode));
		BaseServiceResponse<String> resp = mApp.getService().getAbout(request);
		if (resp.isSuccessful()) {
			baseResp.setData(resp.getData());
			baseResp.setStatus("0");
		} else {
			// On failure the data stays unset and only status "-1" is returned.
			baseResp.setStatus("-1");
		}
		return baseResp;
	}
}
