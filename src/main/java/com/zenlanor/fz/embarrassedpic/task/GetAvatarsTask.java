/*
 * Looks up user details and avatar URLs for a set of users. The caller creates the task with
 * create and passes names through setUserNames. doInBackground then sends both lookup arrays to
 * the service and returns the results in data.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.base.BaseTask;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.UserAvatersInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.user.GetAvatarsRequest;

/**
 *类说明：通过多个用户名或者用户id来得到用户信息和用户头像的url地址 
 */
public final class GetAvatarsTask extends BaseTask {

    private MyApp app;
    private Long []userIds;//用户ID
    private String []userNames;//用户名称
	
	private GetAvatarsTask(ResultCallback<? extends ApiResult> callback, MyApp app) {
		super(callback);
		this.app = app;
	}

	public final static GetAvatarsTask create(ResultCallback<? extends ApiResult> callback, MyApp app) {
		return new GetAvatarsTask(callback,app);
	}
	
	/**
	 *类说明：设置用户名称列表 
	 */
	public void setUserNames(String []userNames) {
		// Clearing the ID array means a name query never carries IDs along with it.
		userIds = null;
	    this.userNames = userNames;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
	    ApiResult apiResult = new ApiResult();
	    GetAvatarsRequest getAvatarsRequest = new GetAvatarsRequest();
	    // Both arrays are passed as they are, so the array that was not set goes out as null.
	    getAvatarsRequest.setUserIds(userIds);
	    getAvatarsRequest.setUserNames(userNames);
	    BaseServiceResponse baseServiceResponse = app.getService().getAvatars(getAvatarsRequest);
	    if(baseServiceResponse.isSuccessful()) {
	        // On success, data holds the response cast to an array of UserAvatersInfo.
	        apiResult.data = (UserAvatersInfo []) baseServiceResponse.getData();
	        apiResult.state = "0";
	    } else {
	        apiResult.state = "-1";
	    }
	    return apiResult;
	}
}
