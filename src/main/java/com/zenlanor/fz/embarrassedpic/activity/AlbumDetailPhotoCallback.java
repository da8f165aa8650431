/*
 * Handles the photo request for the current album. On success it reads the album's photos from the
 * local photo store and then loads its comments as a first load, which leads on to showing the
 * album. On failure it shows a pull-error toast.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.sqlite.service.PhotoService;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.NetworkUtils;

/**
 * 获取图片回调
 */
final class AlbumDetailPhotoCallback implements ResultCallback<ApiResult> {

	final AlbumDetailActivity albumDetailActivity;
	
	public AlbumDetailPhotoCallback(final AlbumDetailActivity activity) {
		this.albumDetailActivity = activity;
	}

	@Override
	public final void onResult(final ApiResult apiResult) {
		albumDetailActivity.refreshListView.onRefreshComplete();
		if (apiResult.isSuccess()) {
			albumDetailActivity.album.getTitle();
			// Photos come from the local database for this album id, not from the result object.
			albumDetailActivity.photos = PhotoService.getInstance(
					albumDetailActivity.context).queryPhotoModelList(
					albumDetailActivity.album.getAlbumId());
			// false marks this as the album's first comment load rather than a comment refresh.
			albumDetailActivity.refreshComments(false);
		} else {
			NetworkUtils.showToast(albumDetailActivity.activity,
					R.string.album_detail_pull_exception_tips);
		}
	}
	
}
