/*
 * Ends a page-0 reload of the main list by reloading the shared album cache and notifying its
 * observers.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.api.ApiResult;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;

/**
 * @功能 主界面重新加载专辑列表回调
 */
final class ReloadCallback implements ResultCallback<ApiResult> {
	
	private final MainFragment fragment;
	
	ReloadCallback(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onResult(ApiResult result) {
		// This runs whether or not the request succeeded.
		AlbumListCache.getInstance(fragment.context, fragment.app).reloadAlbums();
		AlbumListCache.getInstance(fragment.context, fragment.app).notifyChanged();
	}
}
