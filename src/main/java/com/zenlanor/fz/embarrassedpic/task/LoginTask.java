/*
 * Logs the user in with a user name and password, then stores the returned user as the local user
 * record. The caller creates the task with create and calls setCredentials before running it. The
 * result's state is "0" on success and "-1" otherwise.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.base.BaseTask;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.UserInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.user.LoginRequest;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;

/**
 * 类说明：登录相关
 */
public final class LoginTask extends BaseTask {
	
	private MyApp app;
	private String username;
    private String password;
    /**
     * Not sent to the server; it is only recorded on the local user record after login.
     */
    private int platformType;
	
	
	private LoginTask(ResultCallback<? extends ApiResult> callback,MyApp app) {
		super(callback);
		this.app = app;
	}

	public final static LoginTask create(ResultCallback<? extends ApiResult> callback,MyApp app) {
		return new LoginTask(callback,app);
	}
	
	/**
	 *类说明：设置 帐号 密码 参数
	 *@param username 帐号
	 *@param password 密码
	 *@param platformType 平台类型
	 */
	public void setCredentials(String username,String password,int platformType) {
		this.username = username;
		this.password = password;
		this.platformType = platformType;
	}

	@Override
	protected Object doInBackground(Object... params) {
		ApiResult apiResult = new ApiResult();
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.setUsername(username);
		loginRequest.setPassword(password);
		// Every login from this task asks for a trusted session.
		loginRequest.setTrust(true);
		BaseServiceResponse<UserInfo> baseServiceResponse = app.getService().login(loginRequest);
		if(baseServiceResponse.isSuccessful()) {
			UserInfo userInfo = baseServiceResponse.getData();
			// The server's UserInfo is converted into a database model and tagged with the
			// platform type given in setCredentials. saveOrUpdate then writes it locally.
			UserModel userModel = UserModel.converter(userInfo);
			userModel.setPlatformType(platformType);
			UserService.getInstance(app).saveOrUpdate(userModel);
			apiResult.state = "0";
		} else {
			apiResult.state = "-1";
		}
		return apiResult;
	}

}
