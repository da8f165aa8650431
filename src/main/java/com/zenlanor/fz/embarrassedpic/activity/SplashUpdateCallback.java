package com.zenlanor.fz.embarrassedpic.activity;

import cn.draberex.framework.callback.ApiResult;
import cn.draberex.framework.callback.ResultCallback;

/**
 * Splash step that moves on to the update check whatever the previous result was.
 */
final class SplashUpdateCallback implements ResultCallback<ApiResult> {

	final SplashActivity splashActivity;
	
	SplashUpdateCallback(final SplashActivity activity) {
		this.splashActivity = activity;
	}

	@Override
	public final void onResult(final ApiResult apiResult) {
		// apiResult is ignored, so a failed earlier step does not stop the update check.
		SplashActivity.checkUpdate(splashActivity);
	}
	
}
