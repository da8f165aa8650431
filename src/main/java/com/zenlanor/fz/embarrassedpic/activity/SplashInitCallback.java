/*
 * Moves the splash screen into the app when the init request returns, whether it succeeded or
 * failed, since apiResult is not read.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

final class SplashInitCallback implements ResultCallback<ApiResult> {

	final SplashActivity splashActivity;
	
	SplashInitCallback(final SplashActivity activity) {
		this.splashActivity = activity;
	}

	@Override
	public final void onResult(final ApiResult apiResult) {
		splashActivity.enterApp();
	}
	
}
