/*
 * Second step of the login chain, run when the server-time request returns. It reads the locally
 * stored user, signs the user name with the returned time through AccountHelper, and sends the
 * login request with the user's platform type and a LoginResultCallback. Nothing happens when the
 * result failed, no user is stored or the result carries no time data.
 */
package com.zenlanor.fz.embarrassedpic.manager;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.api.infos.SysTimeInfo;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;

final class SysTimeResultCallback implements ResultCallback<ApiResult> {

	final UserLoginManager manager;

	SysTimeResultCallback(UserLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public final  void onResult(ApiResult result) {
		if (result.isSuccess()) {
			Logger.info("获取系统时间成功！");
			UserModel model = UserService.getInstance(manager.app).find();
			if (model != null) {
				String userId = model.getUserName();
				int platformType = model.getPlatformType();
				SysTimeInfo sysTime = (SysTimeInfo)result.data;
				if(sysTime != null){
					Long time = sysTime.getTime();
					// The user name serves as the user id for both the signature and the login
					// call.
					String signature = AccountHelper.createSign(userId, time);
					AccountApi.getInstance(manager.app).login(userId, signature, platformType, new LoginResultCallback(manager));
				}
			}
		}
	}
}
