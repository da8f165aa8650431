/*
 * Second step of the sidebar sync chain: once the section sync returns, with any result, it starts
 * the subscription sync, whose SidebarReloadCallback redraws the sidebar. A failed section sync
 * still continues the chain.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

import com.zenlanor.fz.embarrassedpic.SectionManager;

final class SidebarLoadCallback implements ResultCallback<ApiResult> {

	final SidebarFragment fragment;

	SidebarLoadCallback(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(ApiResult result) {
		SectionManager.getInstance(fragment.getActivity(), fragment.app).syncSubscriptions(new SidebarReloadCallback(fragment));
	}
}
