/*
 * Clears the app's cached data through ClearUtils.clearAllCache, using the inherited mContext. It
 * turns the boolean outcome into status "0" for true or "-1" for false.
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.content.Context;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.utils.ClearUtils;

/**
 * 
 * 类 名 称：CleanUpCacheTask 
 * 内容摘要: [清除缓存]
 */
public class CleanUpCacheTask extends BaseTask<Void, Void, Void>  {

	public CleanUpCacheTask(HttpCallBack<?> iCall, Context context) {
		super(iCall, context);
	}

	@Override
	protected BaseResp baseDoInBackground() {
		boolean result = ClearUtils.clearAllCache(mContext);
		BaseResp resp = new BaseResp();
		if (result) {
			resp.setStatus("0");
		} else {
			resp.setStatus("-1");
		}
		return resp;
	}
}
