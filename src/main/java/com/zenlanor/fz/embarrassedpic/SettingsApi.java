/*
 * Each call starts its own background task: QueryLinkTask for the links and ClearImageCacheTask
 * for the caches.
 */
package com.zenlanor.fz.embarrassedpic;

import android.content.Context;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

import com.zenlanor.fz.embarrassedpic.task.ClearImageCacheTask;
import com.zenlanor.fz.embarrassedpic.task.QueryLinkTask;

/**
 * The settings' helpers: the recommended links and clearing the picture caches.
 */
public final class SettingsApi {

	private final Context context;
	private final MyApp app;

	private SettingsApi(Context context, MyApp app) {
		this.context = context;
		this.app = app;
	}

	/**
	 * Returns a new helper each time; nothing is shared between instances.
	 */
	public static SettingsApi getInstance(Context context, MyApp app) {
		return new SettingsApi(context, app);
	}

	/**
	 * The links of the album photosId, or with null the app's recommended links: the callback
	 * gets a LinkResult.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void loadLinks(Long photosId, ResultCallback<? extends ApiResult> callback) {
		// The raw cast lets a caller pass a callback typed for a subclass such as LinkResult; that
		// works only if the result the task delivers is of that type.
		new QueryLinkTask((ResultCallback) callback, app, photosId).execute();
	}

	/** Clears the picture caches in the background; state is "0" when that worked. */
	public void clean(ResultCallback<ApiResult> callback) {
		new ClearImageCacheTask(callback, context).execute();
	}
}
