/*
 * Logs in with a given user name and password and keeps the returned user locally. A caller builds
 * the task through newInstance and calls setParams. Then baseDoInBackground sends a LoginRequest,
 * saves the converted user together with its platform type, and reports status "0" or "-1".
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.UserInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.user.LoginRequest;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;

/**
 * 自动登录
 */
public class AutoLoginTask extends BaseTask<Void, Void, Void> {
	private String userName; //用户名
	private String password; //密码
	private int platformType; //登录平台
	private MyApp mApp;

	private AutoLoginTask(HttpCallBack<? extends BaseResp> iCall, MyApp application) {
		super(iCall, application);
		this.mApp = application;
	}
	
	public static AutoLoginTask newInstance(HttpCallBack<? extends BaseResp> icall, MyApp application) {
		return new AutoLoginTask(icall, application);
	}
	
	/**
	 * Must be called before the task runs; otherwise the request is sent with null credentials and
	 * platform type 0.
	 */
	public void setParams(String userName, String password, int platformType) {
		this.userName = userName;
		this.password = password;
		this.platformType = platformType;
	}
	
	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp baseResp = new BaseResp();
		LoginRequest request = new LoginRequest();
		request.setUsername(userName);
		request.setPassword(password);
		// The trust flag is set to true on every automatic login request.
		request.setTrust(true);
		// Only the name, password and trust flag go to the server; platformType is never sent and
		// is written only into the saved local user record below.
		BaseServiceResponse<UserInfo> resp = mApp.getService().login(request);
		if(resp.isSuccessful()) {
			UserInfo user = resp.getData();
			UserModel userModel = UserModel.converter(user);
			//保存登录平台
			userModel.setPlatformType(platformType);
			UserService.getInstance(mApp).saveOrUpdate(userModel);
			baseResp.setStatus("0");
		} else {
			baseResp.setStatus("-1");
		}
		return baseResp;
	}
}
