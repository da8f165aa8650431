/*
 * Last step of the sidebar sync chain: it redraws the whole sidebar after the subscription sync,
 * whether or not that sync succeeded.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

final class SidebarReloadCallback implements ResultCallback<ApiResult> {

	final SidebarFragment fragment;

	SidebarReloadCallback(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(ApiResult result) {
		fragment.refreshState();
	}
}
