/*
 * Puts the contact and the feedback text into a FeedbackSaveTask and runs it, reporting back
 * through the callback.
 */
package com.zenlanor.fz.embarrassedpic;

import android.content.Context;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

import com.zenlanor.fz.embarrassedpic.task.FeedbackSaveTask;

/**
 * 意见反馈：把联系方式和内容提交到服务器
 */
public final class FeedbackApi {

	private final Context context;
	private final MyApp app;

	/**
	 * Public constructor, unlike the other helpers here; callers build one directly with a context
	 * and the app.
	 */
	public FeedbackApi(Context context, MyApp app) {
		this.context = context;
		this.app = app;
	}

	/**
	 * Every call starts a separate FeedbackSaveTask; state is "0" when the server kept it.
	 */
	public void submit(ResultCallback<ApiResult> callback, String contact, String content) {
		FeedbackSaveTask task = new FeedbackSaveTask(callback, context, app);
		task.setContactAndContent(contact, content);
		task.execute();
	}
}
