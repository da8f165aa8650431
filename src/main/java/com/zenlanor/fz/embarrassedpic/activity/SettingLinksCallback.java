/*
 * On a successful link request, hands the returned link list to the settings screen's addLinks; a
 * failed request adds nothing.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;
import com.zenlanor.fz.embarrassedpic.result.LinkResult;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

import java.util.List;

/**
 * 设置页面：获取外链回调
 */
final class SettingLinksCallback implements ResultCallback<ApiResult> {

	final SettingActivity settingActivity;
	
	SettingLinksCallback(final SettingActivity activity) {
		this.settingActivity = activity;
	}

	@Override
	public final void onResult(final ApiResult apiResult) {
		// The result must be a LinkResult; the cast throws otherwise.
		LinkResult linkResult = (LinkResult)apiResult;
        if (linkResult.isSuccess()) {
        	List<LinkInfo> links = linkResult.links;
        	settingActivity.addLinks(links);
        }
	}

}
