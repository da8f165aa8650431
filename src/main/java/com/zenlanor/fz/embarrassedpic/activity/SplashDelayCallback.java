package com.zenlanor.fz.embarrassedpic.activity;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

/**
 * Splash step that moves on to loading the home page; the result content is ignored.
 */
final class SplashDelayCallback implements ResultCallback<ApiResult> {

	final SplashActivity splashActivity;
	
	SplashDelayCallback(final SplashActivity activity) {
		this.splashActivity = activity;
	}

	@Override
	public final void onResult(final ApiResult apiResult) {
		// apiResult is ignored; the next step runs on success and failure alike.
		splashActivity.loadHomeData();
	}
	
}
