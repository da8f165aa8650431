/*
 * Starts a GetAvatarsTask for a batch of user names and hands back the result through the
 * callback.
 */
package com.zenlanor.fz.embarrassedpic;

import android.content.Context;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

import com.zenlanor.fz.embarrassedpic.task.GetAvatarsTask;

/**
 * The app server's portraits of commenters, asked for by their user names (the Changyan user
 * ids they registered with).
 */
public final class AvatarApi {

	private final MyApp app;

	private AvatarApi(MyApp app) {
		this.app = app;
	}

	/**
	 * The context argument is ignored; only the app is kept, and a new object is returned every
	 * time.
	 */
	public static AvatarApi getInstance(Context context, MyApp app) {
		return new AvatarApi(app);
	}

	/** data is a UserAvatersInfo[] of the users found. */
	public void loadAvatars(ResultCallback<ApiResult> callback, String[] userNames) {
		GetAvatarsTask task = GetAvatarsTask.create(callback, app);
		task.setUserNames(userNames);
		task.execute();
	}
}
