/*
 * Starts fetching the launch image through a query task, using one shared instance created on
 * first request.
 */
package com.zenlanor.fz.embarrassedpic.bo;

import android.content.Context;

import cn.draberex.framework.base.BaseBo;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.task.QueryLaunchImageTask;

public class SplashBo extends BaseBo {
	private MyApp mApp;
	private static SplashBo mbo;

	private SplashBo(Context context, MyApp app) {
		super(context);
		mApp = app;
	}

	public static SplashBo newInstance(Context context, MyApp app) {
		if (mbo == null) {
			mbo = new SplashBo(context, app);
		}
		return mbo;
	}

	public void querySplash() {
		// No callback is passed, so callers get no notice of the result from this method.
		QueryLaunchImageTask task=new QueryLaunchImageTask(null, mContext, mApp);
		task.execute();
	}
}
