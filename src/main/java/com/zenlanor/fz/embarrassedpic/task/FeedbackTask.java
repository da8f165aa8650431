/*
 * Sends user feedback text and contact details to the server. setParams fills both fields, then
 * baseDoInBackground posts a FeedBackSaveRequest and maps the result to status "0" or "-1".
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.content.Context;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.common.FeedBackSaveRequest;

/**
 * 
 * 类 名 称：FeedbackTask 
 * 内容摘要: [反馈意见]
 */
public class FeedbackTask  extends BaseTask<Void, Void, Void>{
	
	/**
	 * 联系方式[邮箱/QQ/电话等]
	 */
	private String contact;
	
	/**
	 * 反馈内容
	 */
	private String content;
	
	private MyApp mApp;

	/**
	 * The context goes to the base task while the separate application object is kept for the
	 * service call, so the two may be different objects.
	 */
	public FeedbackTask(HttpCallBack<BaseResp> iCall, Context context, MyApp application) {
		super(iCall, context);
		this.mApp = application;
	}
	
	public void setParams(String contact, String content) {
		this.contact = contact;
		this.content = content;
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp baseResp = new BaseResp();
		FeedBackSaveRequest request = new FeedBackSaveRequest();
		request.setContact(contact);
		request.setContent(content);
		BaseServiceResponse<?> resp = mApp.getService().saveFeedback(request);
		if (resp.isSuccessful()) {
			baseResp.setStatus("0");
		} else {
			baseResp.setStatus("-1");
		}
		return baseResp;
	}

}
