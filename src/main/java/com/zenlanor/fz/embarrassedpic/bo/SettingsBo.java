/*
 * Groups settings actions, fetching recommended apps and clearing the cache, each by running a new
 * task that reports to the given callback.
 */
package com.zenlanor.fz.embarrassedpic.bo;

import android.content.Context;

import cn.draberex.framework.base.BaseBo;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.resp.AppRecommandResp;
import com.zenlanor.fz.embarrassedpic.task.CleanUpCacheTask;
import com.zenlanor.fz.embarrassedpic.task.QueryAppTask;

public class SettingsBo extends BaseBo {
	private MyApp mApp;

	private SettingsBo(Context context,MyApp app) {
		super(context);
		mApp=app;
	}

	public static SettingsBo newInstance(Context context,MyApp app) {
		return new SettingsBo(context,app);
	}
	
	public void queryApps(int pageIndex,Long photosID,HttpCallBack<AppRecommandResp> icall){
		// This task's callback is typed to AppRecommandResp rather than BaseResp, so callers
		// receive that response type.
		QueryAppTask task = new QueryAppTask(icall, mApp,photosID);
		task.execute();
	}
	
	public void cleanUpCache(HttpCallBack<BaseResp> icall){
		// Cache cleanup needs only the context, not the app object.
		CleanUpCacheTask task = new CleanUpCacheTask(icall, mContext);
		task.execute();
	}
	
	public void logout(){
		
	}
}
