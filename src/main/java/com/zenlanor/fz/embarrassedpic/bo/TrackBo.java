/*
 * Submits tracking events. One shared instance builds a track task per call with an action type,
 * object ids and an object type, then runs it. Nested classes hold the action and object type
 * strings to pass in.
 */
package com.zenlanor.fz.embarrassedpic.bo;

import android.content.Context;

import cn.draberex.framework.base.BaseBo;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.task.TrackTask;

public class TrackBo extends BaseBo {
	private MyApp mApp;
	private static TrackBo mTrackBo;

	private TrackBo(Context context, MyApp app) {
		super(context);
		mApp = app;
	}

	/**
	 * Context and app from the first call are kept for all later ones.
	 */
	public static TrackBo newInstance(Context context, MyApp app) {
		if (mTrackBo == null) {
			mTrackBo = new TrackBo(context, app);
		}
		return mTrackBo;
	}

	/**
	 * Track数据提交
	 * 
	 * @param icall
	 * @param actionType
	 *            行为类型，见TrackActionType
	 * @param objectID
	 * @param objectType
	 *            对象类型，见TrackObjectType
	 */
	public void submit(HttpCallBack<BaseResp> icall, String actionType, String[] objectID,
			String objectType) {
		// Params go onto the task before execute starts it. Because objectID is an array, one
		// event can name several objects.
		TrackTask task = TrackTask.newInstance(icall, mApp, mContext);
		task.setParams(actionType, objectID, objectType);
		task.execute();

	}

	/**
	 * String constants for actionType. Their static constants can be used without an instance of
	 * the inner class.
	 */
	public class TrackActionType {
		public static final String OPEN = "OPEN";
		public static final String VIEW = "VIEW";
		public static final String DING = "DING";
		public static final String CAI = "CAI";
		public static final String COMMENT = "COMMENT";
		public static final String RANT = "RANT";
		public static final String SHARE = "SHARE";
	}

	public class TrackObjectType {
		public static final String AD = "AD";
		public static final String PHOTO = "PHOTO";
		public static final String PHOTOS = "PHOTOS";
		public static final String LINK = "LINK";
	}

}
