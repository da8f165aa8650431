/*
 * Receives the link list for an album detail screen; when the call succeeded, it stores the links
 * on the activity and redraws the content.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

import com.zenlanor.fz.embarrassedpic.result.LinkResult;

/**
 * 推荐外链回调
 */
final class AlbumDetailLinksCallback implements ResultCallback<ApiResult> {

	/**
	 * Receives recommend links for ad albums, then renders the recommend area.
	 */
	final AlbumDetailActivity albumDetailActivity;
	
	AlbumDetailLinksCallback(final AlbumDetailActivity activity) {
		this.albumDetailActivity = activity;
	}

	@Override
	public final void onResult(final ApiResult apiResult) {
		// The cast assumes a LinkResult; on failure recommendLinks keeps its prior value and
		// nothing is rendered.
		LinkResult linkResult = (LinkResult)apiResult;
        if (linkResult.isSuccess()) {
        	// Set before showAlbumContent is called, so that call runs with the new links in
        	// place.
        	albumDetailActivity.recommendLinks = linkResult.links;

    		// 渲染推荐列表
    		albumDetailActivity.showAlbumContent();
        }
	}
	
}
