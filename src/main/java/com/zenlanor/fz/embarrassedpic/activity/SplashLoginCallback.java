/*
 * Handles the server time request on the splash screen and uses it to log in the locally stored
 * user. A sign built from the user name and the server time serves as the password, and the login
 * result goes to SplashLoadCallback, which then calls loadData. A failed request, no stored user
 * or no time data each skip login and call loadData directly, so every branch reaches loadData.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import com.zenlanor.fz.embarrassedpic.api.infos.SysTimeInfo;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

/**
 * 启动页面：获取服务器时间后自动登录
 */
final class SplashLoginCallback implements ResultCallback<ApiResult> {

	final SplashActivity splashActivity;
	
	SplashLoginCallback(final SplashActivity activity) {
		this.splashActivity = activity;
	}

	@Override
	public final void onResult(final ApiResult apiResult) {
		if (apiResult.isSuccess()) {
			UserService service = UserService.getInstance(splashActivity.context);
			UserModel user = service.find();
			if (user != null) {
				String userName = user.getUserName();
				// The data must be a SysTimeInfo when present; the cast throws for any other type.
				SysTimeInfo timeInfo = (SysTimeInfo) apiResult.data;
				// Without time data auto-login is skipped and data loads directly.
				if (timeInfo != null) {
					String pwd = AccountHelper.createSign(userName, timeInfo.getTime());
					// intValue is called on the stored platform type, so a user without one throws
					// a NullPointerException here.
					AccountApi.getInstance(splashActivity.app)
							.login(userName, pwd, user.getPlatformType().intValue(), new SplashLoadCallback(splashActivity));
				} else {
					splashActivity.loadData();
				}
			} else {
				splashActivity.loadData();
			}
		} else {
			splashActivity.loadData();
		}
	}
}
