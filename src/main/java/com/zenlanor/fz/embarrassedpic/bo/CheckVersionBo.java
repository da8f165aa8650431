/*
 * Starts a version check by running a new version query task, with the result delivered to the
 * caller's HTTP callback.
 */
package com.zenlanor.fz.embarrassedpic.bo;

import android.content.Context;

import cn.draberex.framework.base.BaseBo;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.task.QueryVersionTask;

public class CheckVersionBo extends BaseBo {
	private MyApp mApp;

	private CheckVersionBo(Context context,MyApp app) {
		super(context);
		mApp=app;
	}

	public static CheckVersionBo newInstance(Context context,MyApp app) {
		return new CheckVersionBo(context,app);
	}

	/**
	 * A fresh task object is built on every call rather than reused.
	 */
	public void checkVersion(HttpCallBack<BaseResp> icall) {
		QueryVersionTask task=new QueryVersionTask(icall,mContext,mApp);
		task.execute();
	}
	
	

}
