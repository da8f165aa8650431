/*
 * Changes the user's nickname on the server and, once the server accepts it, in the locally stored
 * user record. The caller sets the name with setNickName before the task runs. The result's state
 * is "0" on success and "-1" otherwise.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.base.BaseTask;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.api.model.user.EditUserRequest;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;

public final class EditUserTask extends BaseTask {
    
    private MyApp app;
    private String nickName;
	
    public EditUserTask(ResultCallback<ApiResult> callback,MyApp app) {
	    super(callback);
	    this.app = app;
	}

    /**
     *类说明：设置昵称
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    protected Object doInBackground(Object... params) {
        ApiResult apiResult = new ApiResult();
        EditUserRequest editUserRequest = new EditUserRequest();
        OAuth2AccessToken accessToken = app.getService().getAccessToken();
        // With no token the request is still sent, only without an access token.
        if(accessToken != null) {
            editUserRequest.setAccessToken(accessToken.getAccessToken());
        }
        editUserRequest.setNickName(nickName);
        BaseServiceResponse baseServiceResponse = app.getService().edit(editUserRequest);
        if(baseServiceResponse.isSuccessful()) {
            // The local record is changed only after a successful response, so on failure the
            // stored nickname stays as it was. The record is read, changed and written back
            // through saveOrUpdate.
            UserModel userModel = UserService.getInstance(app).find();
            userModel.setNickName(nickName);
            UserService.getInstance(app).saveOrUpdate(userModel);
            apiResult.state = "0";
        } else {
            apiResult.state = "-1";
        }
        return apiResult;
    }

}
