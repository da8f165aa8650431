/*
 * Fetches the about information through a query task, using one process-wide instance of this
 * helper.
 */
package com.zenlanor.fz.embarrassedpic.bo;

import android.content.Context;

import cn.draberex.framework.base.BaseBo;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.task.QueryAboutTask;

public class QueryAboutBo extends BaseBo {
	private MyApp mApp;
	private static QueryAboutBo mQueryAboutBo;
	
	private QueryAboutBo(Context context,MyApp app){
		super(context);
		mApp=app;
	}
	
	/**
	 * Lazily creates the shared instance. Context and app given on later calls are ignored, so the
	 * first ones stay in use.
	 */
	public static QueryAboutBo newInstance(Context context,MyApp app){
		if(mQueryAboutBo==null){
			mQueryAboutBo=new QueryAboutBo(context,app);
		}
		return mQueryAboutBo;
	}
	
	public void queryAbout(HttpCallBack<BaseResp> icall){
		QueryAboutTask.newInstance(icall, mApp).execute();
	}
}
