/*
 * Reports a user action to the service for tracking. Callers set actionType, objectID and
 * objectType through setParams before the task runs. baseDoInBackground copies them into a
 * SubmitTrackRequest with a device identifier from AppHelper.getIMEI and calls submitTrack.
 * Success maps to status "0" and failure to "-1".
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.content.Context;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;
import cn.draberex.framework.tools.AppHelper;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.main.SubmitTrackRequest;

public class TrackTask extends BaseTask<Void, Void, Void> {

	private MyApp mApp;
	private String actionType;
	/**
	 * Several object ids can be reported in one event; the array is passed to the request as
	 * given.
	 */
	private String[] objectID;
	private String objectType;
	private String position;
	private String uuid;
	
	private TrackTask(HttpCallBack<? extends BaseResp> iCall, MyApp app, Context context) {
		super(iCall, context);
		this.mApp = app;
	}
	
	public static TrackTask newInstance(HttpCallBack<? extends BaseResp> iCall, MyApp app, Context context) {
		return new TrackTask(iCall, app, context);
	}
	
	public void setParams(String actionType, String[] objectID, String objectType) {
		this.actionType = actionType;
		this.objectID = objectID;
		this.objectType = objectType;
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp resp = new BaseResp();
		SubmitTrackRequest request = new SubmitTrackRequest();
		request.setActionType(actionType);
		request.setObjectID(objectID);
		request.setObjectType(objectType);
		request.setPosition(position);
		// Read again on every run rather than cached between runs.
		uuid = AppHelper.getIMEI(mContext);
		request.setUuid(uuid);
		
		BaseServiceResponse<?> response = mApp.getService().submitTrack(request);
		if(response.isSuccessful()){
			resp.setStatus("0");
		}else{
			resp.setStatus("-1");
		}
		return resp;
	}

}
