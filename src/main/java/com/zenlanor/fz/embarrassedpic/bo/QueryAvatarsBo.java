/*
 * Requests avatars for a batch of users by giving user id and name arrays to a new avatar query
 * task, through a lazily created shared instance.
 */
package com.zenlanor.fz.embarrassedpic.bo;

import android.content.Context;

import cn.draberex.framework.base.BaseBo;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.task.QueryAvatarsTask;

public class QueryAvatarsBo extends BaseBo{
	private MyApp mApp;
	private static QueryAvatarsBo mQueryAvatarsBo;

	private QueryAvatarsBo(Context context, MyApp app) {
		super(context);
		mApp = app;
	}

	/**
	 * Only the first call's context and app are kept, and later arguments are dropped.
	 */
	public static QueryAvatarsBo newInstance(Context context, MyApp app) {
		if (mQueryAvatarsBo == null) {
			mQueryAvatarsBo=new QueryAvatarsBo(context,app);
		}
		return mQueryAvatarsBo;
	}

	public void queryAvatars(HttpCallBack<BaseResp> icall,Long[] userIds,String[] userNames){
		QueryAvatarsTask task=QueryAvatarsTask.newInstance(icall, mApp);
		task.setParams(userIds, userNames);
		task.execute();
	}
}
