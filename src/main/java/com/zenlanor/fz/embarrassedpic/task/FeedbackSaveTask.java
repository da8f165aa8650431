/*
 * Sends a feedback entry, made of contact details and content, to the server in the background.
 * The caller sets both values through setContactAndContent before the task runs. The result's
 * state is "0" on success and "-1" otherwise.
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.content.Context;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.base.BaseTask;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.common.FeedBackSaveRequest;

/**
 *类说明：提交反馈 
 */
public final class FeedbackSaveTask extends BaseTask {

    private MyApp app;
    private String contact;//联系人
    private String content;//内容
	
	public FeedbackSaveTask(ResultCallback<ApiResult> callback,Context context,MyApp app) {
		// Unlike most of these tasks, this one also hands the Context to BaseTask.
		super(callback, context);
		this.app = app;
	}

	/**
	 *类说明：设置联系人和内容 
	 */
	public void setContactAndContent(String contact,String content) {
		this.contact = contact;
		this.content = content;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
	    ApiResult apiResult = new ApiResult();
	    FeedBackSaveRequest feedBackSaveRequest = new FeedBackSaveRequest();
	    // Fields that were never set are sent as null.
	    feedBackSaveRequest.setContact(contact);
	    feedBackSaveRequest.setContent(content);
	    BaseServiceResponse baseServiceResponse = app.getService().saveFeedback(feedBackSaveRequest);
	    if(baseServiceResponse.isSuccessful()) {
	        apiResult.state = "0";
	    } else {
	        apiResult.state = "-1";
	    }
	    return apiResult;
	}
}
