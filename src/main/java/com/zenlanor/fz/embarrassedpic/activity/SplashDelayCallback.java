package com.zenlanor.fz.embarrassedpic.activity;

import cn.draberex.framework.callback.ApiResult;
import cn.draberex.framework.callback.ResultCallback;

/**
 * Splash step that only schedules the delayed start; the result content is ignored.
 */
final class SplashDelayCallback implements ResultCallback<ApiResult> {

	final SplashActivity splashActivity;
	
	SplashDelayCallback(final SplashActivity activity) {
		this.splashActivity = activity;
	}

	@Override
	public final void onResult(final ApiResult apiResult) {
		// apiResult is ignored; the next step runs on success and failure alike.
		SplashActivity.startAfterDelay(splashActivity);
	}
	
}
