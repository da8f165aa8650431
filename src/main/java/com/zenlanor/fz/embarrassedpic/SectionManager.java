/*
 * Each method starts one server task with the application and returns at once; results come
 * through the callback.
 */
package com.zenlanor.fz.embarrassedpic;

import android.content.Context;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

import com.zenlanor.fz.embarrassedpic.task.CheckUpdateTask;
import com.zenlanor.fz.embarrassedpic.task.MySectionTask;
import com.zenlanor.fz.embarrassedpic.task.SectionSyncTask;

/**
 * The section jobs of the app: version check, the section list and the user's subscriptions.
 */
public final class SectionManager {

	/** The tasks take the application, so it is kept as the context. */
	public final MyApp context;

	private SectionManager(MyApp app) {
		this.context = app;
	}

	/**
	 * The context argument is ignored; a new manager around the app is returned on every call.
	 */
	public static SectionManager getInstance(Context context, MyApp app) {
		return new SectionManager(app);
	}

	/** 检查版本更新，data 为 VersionInfo */
	public void checkForUpdate(ResultCallback<ApiResult> callback) {
		// The app is passed both as the context and as the app the task expects.
		new CheckUpdateTask(callback, context, context).execute();
	}

	/** 与服务器同步板块列表 */
	public void syncSections(ResultCallback<ApiResult> callback) {
		SectionSyncTask.create(callback, context).execute();
	}

	/** 取回已登录用户订阅的板块 */
	public void syncSubscriptions(ResultCallback<ApiResult> callback) {
		MySectionTask.create(callback, context).execute();
	}
}
