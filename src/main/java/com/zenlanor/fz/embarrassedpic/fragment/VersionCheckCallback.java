/*
 * Acts on the server's version info. A forced update shows a toast and opens the first update URL
 * at once. Otherwise, a server version code newer than the installed one brings up a confirm
 * dialog whose listener opens that URL.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.text.TextUtils;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.infos.VersionInfo;
import com.zenlanor.fz.embarrassedpic.util.DialogHelper;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.utils.NetworkUtils;
import cn.draberex.framework.utils.ScreenUtils;

/**
 * @功能 版本检测回调
 */
final class VersionCheckCallback implements ResultCallback<ApiResult> {

	private final MainFragment fragment;
	
	VersionCheckCallback(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(ApiResult result) {
		if (result.isSuccess()) {
			VersionInfo versionInfo = (VersionInfo) result.data;
			if (versionInfo != null) {
				int currentVersionCode = ScreenUtils.getVersionCode(fragment.context);
				int newVersionCode = versionInfo.getVersionCode();

				Boolean isForcibly = versionInfo.getForcibly();
				// The URLs are stored on the fragment before either branch, so openFirstUrl can
				// read them whether it is called here or from the dialog.
				fragment.urls = versionInfo.getUrls();
				// The forced flag is checked before the version codes, so a forced update opens
				// the URL even when the installed code is not lower. Otherwise, installed 5 and
				// server 6 shows the dialog, while 6 and 6 shows nothing.
				if (isForcibly != null && isForcibly) {
					NetworkUtils.showToast(fragment.getActivity(), R.string.homepage_version_update_forcibily);
					this.fragment.openFirstUrl();
				} else if (currentVersionCode < newVersionCode) {
					String explain = TextUtils.isEmpty(versionInfo.getExplain()) ? "有新版本需要更新呦！"
							: versionInfo.getExplain();
					UpdateClickListener updateListener = new UpdateClickListener(fragment);
					DialogHelper.showDialog(
							fragment.getActivity(), 
							fragment.getString(R.string.version_check_update_tips), 
							explain,
							fragment.getString(R.string.btn_sure), 
							fragment.getString(R.string.btn_cancle), 
							updateListener);
				}
			}
		}
	}
}
