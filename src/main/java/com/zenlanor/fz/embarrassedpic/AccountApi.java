package com.zenlanor.fz.embarrassedpic;

import com.zenlanor.fz.embarrassedpic.task.LoginTask;
import com.zenlanor.fz.embarrassedpic.task.SysTimeTask;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

/**
 * The account jobs of the app: login, registration, the user's name and portrait.
 */
public final class AccountApi {

	private static AccountApi instance;

	final MyApp app;

	private AccountApi(MyApp app) {
		this.app = app;
	}

	public static void init(MyApp app) {
		instance = new AccountApi(app);
	}

	public static AccountApi getInstance(MyApp app) {
		if (instance == null) {
			init(app);
		}
		return instance;
	}

	/** 获取服务器时间，data 为 SysTimeInfo */
	public void getSysTime(ResultCallback<ApiResult> callback) {
		SysTimeTask.create(callback, app).execute();
	}

	/** 用帐号和签名登录应用服务器，成功后用户存入本地库 */
	public void login(String loginId, String sign, int platformType, ResultCallback<ApiResult> callback) {
		LoginTask task = LoginTask.create(callback, app);
		task.setCredentials(loginId, sign, platformType);
		task.execute();
	}
}
