/*
 * Uploads avatar data to the API server in the background and reports the outcome as an ApiResult.
 * The caller sets the data with setAvatarData before the task runs. doInBackground builds an
 * AvatarSaveRequest, attaches the current access token when there is one, sends it, and maps the
 * service's success flag to state "0" or "-1".
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.base.BaseTask;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.api.model.user.AvatarSaveRequest;

/**
 *类说明：上传头像数据到api服务器 
 */
public final class AvatarSaveTask extends BaseTask {

    private MyApp app;
    private String avatarData;//头像数据
	
	public AvatarSaveTask(ResultCallback<ApiResult> callback,MyApp app) {
		super(callback);
		this.app = app;
	}
	
	/**
	 *类说明：设置头像数据 
	 * @param avatarData 头像数据
	 */
	public void setAvatarData(String avatarData) {
		this.avatarData = avatarData;
	}

	@Override
	protected Object doInBackground(Object... params) {
	    ApiResult apiResult = new ApiResult();
        AvatarSaveRequest avatarSaveRequest = new AvatarSaveRequest();
        OAuth2AccessToken accessToken = app.getService().getAccessToken();
        // With no stored token the request is still sent; it just carries no access token.
        if(accessToken != null) {
            avatarSaveRequest.setAccessToken(accessToken.getAccessToken());
        }
        avatarSaveRequest.setData(avatarData);
        BaseServiceResponse baseServiceResponse = app.getService().avatarSave(avatarSaveRequest);
        if(baseServiceResponse.isSuccessful()) {
            apiResult.state = "0";
        } else {
            apiResult.state = "-1";
        }
	    return apiResult;
	}

}
