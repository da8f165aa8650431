/*
 * Runs one CheckUpdateTask per load call, using the context and app given to the constructor.
 */
package com.zenlanor.fz.embarrassedpic;

import android.content.Context;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

import com.zenlanor.fz.embarrassedpic.task.CheckUpdateTask;

/**
 * Asks the server for the newest version of the app; the callback gets a VersionInfo in data.
 */
public final class VersionChecker {

	private final Context context;
	private final MyApp app;

	public VersionChecker(Context context, MyApp app) {
		this.context = context;
		this.app = app;
	}

	public void load(ResultCallback<ApiResult> callback) {
		// Unlike SectionManager.checkForUpdate, the context given here may differ from the app.
		new CheckUpdateTask(callback, context, app).execute();
	}
}
