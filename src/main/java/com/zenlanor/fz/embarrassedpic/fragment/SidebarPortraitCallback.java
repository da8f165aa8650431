/*
 * Reports the outcome of a portrait upload with a toast.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import com.zenlanor.fz.embarrassedpic.R;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.NetworkUtils;

final class SidebarPortraitCallback implements ResultCallback<ApiResult> {

	final SidebarFragment fragment;

	SidebarPortraitCallback(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(ApiResult result) {
		if (result.isSuccess()) {
			NetworkUtils
					.showToast(fragment.getActivity(), R.string.menu_head_modify_portrait_success);
			// The sidebar is redrawn only on success; after a failure the current portrait stays
			// on screen.
			fragment.refreshState();
		} else {
			NetworkUtils.showToast(fragment.getActivity(), R.string.menu_head_modify_portrait_fail);
		}
	}
}
