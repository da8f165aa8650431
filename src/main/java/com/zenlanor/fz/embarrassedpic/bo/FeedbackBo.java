/*
 * Submits user feedback by handing the contact and content strings to a new feedback task and
 * running it, with the outcome reported to the given callback.
 */
package com.zenlanor.fz.embarrassedpic.bo;

import android.content.Context;

import cn.draberex.framework.base.BaseBo;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.task.FeedbackTask;

public class FeedbackBo extends BaseBo {
	private MyApp mApp;

	private FeedbackBo(Context context, MyApp app) {
		super(context);
		mApp = app;
	}

	public static FeedbackBo newInstance(Context context, MyApp app) {
		return new FeedbackBo(context, app);
	}

	public void submit(HttpCallBack<BaseResp> icall, String pContact, String pContent) {
		FeedbackTask task = new FeedbackTask(icall, mContext, mApp);
		// Contact and content are set on the task before execute starts it.
		task.setParams(pContact, pContent);
		task.execute();
	}

}
