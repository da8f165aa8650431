/*
 * Asks the service for its current system time and hands it back in the response object.
 * baseDoInBackground sends an empty SysTimeRequest. On a successful call with non-null data, it
 * sets status "0" and attaches the SysTimeInfo via setObj. In every other case it sets status "-1"
 * and attaches nothing.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.SysTimeInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.common.SysTimeRequest;

public class QuerySystemTimeTask extends BaseTask<Void, Void, Void> {

	private MyApp mApp;
	
	private QuerySystemTimeTask(HttpCallBack<BaseResp> iCall, MyApp app) {
		super(iCall, app);
		this.mApp = app;
	}
	
	public static QuerySystemTimeTask newInstance(HttpCallBack<BaseResp> iCall, MyApp app) {
		return new QuerySystemTimeTask(iCall, app);
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp resp = new BaseResp();
		SysTimeRequest request = new SysTimeRequest();
		
		BaseServiceResponse<SysTimeInfo> response = mApp.getService().getSysTime(request);
		if(response.isSuccessful()){
			SysTimeInfo info = response.getData();
			if(info != null){
				resp.setStatus("0");
				resp.setObj(info);
			}else{
				// A successful call without data counts as failure.
				resp.setStatus("-1");
			}
		}else{
			resp.setStatus("-1");
		}
		
		return resp;
	}

}
