/*
 * After the auto-login request returns, continues the splash sequence with loadData whatever the
 * login outcome, since the result is not checked.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

/**
 * 自动登录回调
 */
final class SplashLoadCallback implements ResultCallback<ApiResult> {

	final SplashActivity splashActivity;
	
	SplashLoadCallback(final SplashActivity activity) {
		this.splashActivity = activity;
	}

	@Override
	public final void onResult(final ApiResult apiResult) {
		splashActivity.loadData();
	}
	
}
