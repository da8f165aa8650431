/*
 * Finishes a load-more request started from the main list. A successful, non-empty page reloads
 * the shared album cache and notifies its observers. In every case the fragment's loading flag is
 * cleared and the loading-more view is hidden.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.view.View;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.infos.QueryPhotosInfo;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.api.ApiResult;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import cn.draberex.framework.utils.NetworkUtils;

/**
 * @功能 主界面加载更多回调
 */
final class LoadMoreCallback implements ResultCallback<ApiResult> {
	
	private final MainFragment fragment;
	
	LoadMoreCallback(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * A page without albums on success means there are no more pages, and an end-of-list toast is
	 * shown.
	 */
	@Override
	public final void onResult(ApiResult result) {
		if (result.isSuccess()) {
			if (result.data == null || ((QueryPhotosInfo) result.data).getList().length == 0) {
				NetworkUtils.showToast(fragment.getActivity(), R.string.homepage_pullrefresh_end);
			} else {
				AlbumListCache.getInstance(fragment.context, fragment.app).reloadAlbums();
				AlbumListCache.getInstance(fragment.context, fragment.app).notifyChanged();
			}
		}
		
		// This reset also runs on failure, so the scroll listener can trigger another load after
		// an error.
		this.fragment.loading = false;
		this.fragment.loadingMoreView.setVisibility(View.GONE);
	}
}
