/*
 * Turns one user action into a SubmitTrackTask and starts it; each call is sent on its own, and
 * the result arrives through the callback if one is given.
 */
package com.zenlanor.fz.embarrassedpic;

import android.content.Context;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

import com.zenlanor.fz.embarrassedpic.task.SubmitTrackTask;

/**
 * Sends what the user did (OPEN, VIEW, COMMENT, RANT, DING, CAI, SHARE) with which objects (LINK,
 * PHOTO, PHOTOS, AD) to the server's track log.
 */
public final class ActionRecorder {

	private final Context context;
	private final MyApp app;

	private ActionRecorder(Context context, MyApp app) {
		this.context = context;
		this.app = app;
	}

	/**
	 * Returns a fresh recorder on every call; nothing is cached, so callers share no state.
	 */
	public static ActionRecorder getInstance(Context context, MyApp app) {
		return new ActionRecorder(context, app);
	}

	/** The callback may be null when the result does not matter. */
	public void record(ResultCallback<ApiResult> callback, String actionType, String[] objectIds, String objectType) {
		SubmitTrackTask task = SubmitTrackTask.create(callback, app, context);
		task.setTrackParams(actionType, objectIds, objectType);
		task.execute();
	}
}
