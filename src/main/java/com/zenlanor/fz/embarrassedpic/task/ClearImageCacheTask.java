/*
 * Runs CacheCleaner.clearImageCache with the context held by BaseTask and wraps the boolean
 * outcome in a fresh ApiResult, which doInBackground returns; the params passed in are ignored.
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.content.Context;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.base.BaseTask;

import com.zenlanor.fz.embarrassedpic.util.CacheCleaner;

/**
 * Clears the image cache in the background. state is "0" if clearing reported success, else "-1".
 */
public final class ClearImageCacheTask extends BaseTask {

	public ClearImageCacheTask(ResultCallback callback, Context context) {
		super(callback, context);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
	    boolean isSuccess = CacheCleaner.clearImageCache(this.context);
	    ApiResult apiResult = new ApiResult();
	    if(isSuccess) {
	        apiResult.state = "0";
	    } else {
            apiResult.state = "-1";
	    }
	    // Only state is set; every other ApiResult field keeps its default value.
	    return apiResult;
	}
	
}
