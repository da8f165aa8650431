/*
 * Refreshes the sidebar's state once a request succeeds; failed results are ignored and leave the
 * sidebar as it was.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.api.ApiResult;

/**
 * @功能 侧边栏刷新回调
 */
final class SidebarRefreshCallback implements ResultCallback<ApiResult> {

	private final SidebarFragment fragment;
	
	SidebarRefreshCallback(SidebarFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onResult(ApiResult result) {
		if (result.isSuccess()) {
			fragment.refreshState();
		}
	}
}
