/*
 * Chains two requests. When the earlier call reports back, its result is ignored and AccountApi's
 * user-info request starts with a SidebarPortraitCallback for the same sidebar fragment.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.api.ApiResult;
import com.zenlanor.fz.embarrassedpic.AccountApi;

/**
 * @功能 侧边栏获取用户信息
 */
final class PortraitUploadCallback implements ResultCallback<ApiResult> {

	private final SidebarFragment fragment;
	
	PortraitUploadCallback(SidebarFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Whatever the result, fetches the user info next and hands it to the portrait callback.
	 */
	@Override
	public final void onResult(ApiResult result) {
		// fragment.app must already be set when the result arrives, since it selects the
		// AccountApi instance.
		AccountApi.getInstance(this.fragment.app).getUserInfo(new SidebarPortraitCallback(this.fragment));
	}
}
