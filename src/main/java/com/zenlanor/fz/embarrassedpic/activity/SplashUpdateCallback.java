package com.zenlanor.fz.embarrassedpic.activity;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

/**
 * Splash step that moves on to the section update whatever the update check returned.
 */
final class SplashUpdateCallback implements ResultCallback<ApiResult> {

	final SplashActivity splashActivity;
	
	SplashUpdateCallback(final SplashActivity activity) {
		this.splashActivity = activity;
	}

	@Override
	public final void onResult(final ApiResult apiResult) {
		// apiResult is ignored, so a failed update check does not stop the section update.
		splashActivity.updateSections();
	}
	
}
