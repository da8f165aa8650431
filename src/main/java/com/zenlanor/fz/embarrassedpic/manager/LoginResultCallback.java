/*
 * Last step of the login chain started by UserLoginManager, created by SysTimeResultCallback. It
 * only logs the outcome: an info message on success, or the bind-failure string read through the
 * manager's app on failure.
 */
package com.zenlanor.fz.embarrassedpic.manager;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.R;

final class LoginResultCallback implements ResultCallback<ApiResult> {

	final UserLoginManager manager;

	LoginResultCallback(UserLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public final  void onResult(ApiResult result) {
		if (result.isSuccess()) {
			Logger.info("用户登陆成功！");
		} else {
			Logger.error(manager.app
					.getString(R.string.user_login_bind_fail));
		}
	}

}
