/*
 * Second half of the auto-login started in SidebarFragment.onCreateView. Once the server time is
 * fetched, it signs the stored user's login id with that time and logs in again, passing
 * SidebarRefreshCallback for the reply. A failed time request, a missing stored user or missing
 * time data ends the chain without a login.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import com.zenlanor.fz.embarrassedpic.api.infos.SysTimeInfo;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

final class SidebarSyncUserCallback implements ResultCallback<ApiResult> {

	final SidebarFragment fragment;

	SidebarSyncUserCallback(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(ApiResult result) {
		if (result.isSuccess()) {
			UserModel user = UserService.getInstance(fragment.getActivity())
					.find();
			if (user != null) {
				String loginId = user.getUserName();
				// data carries the SysTimeInfo returned by the getSysTime request this callback is
				// passed to.
				SysTimeInfo timeInfo = (SysTimeInfo) result.data;
				if (timeInfo != null) {
					String sign = AccountHelper.createSign(loginId, timeInfo.getTime());
					AccountApi.getInstance(fragment.app).login(
							loginId, sign,
							user.getPlatformType(),
							new SidebarRefreshCallback(fragment));
				}
			}
		}
	}
}
