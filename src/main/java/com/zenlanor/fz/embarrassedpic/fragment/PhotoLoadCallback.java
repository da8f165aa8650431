/*
 * After a photo request for the fragment's album ends, hides the loading indicator and shows the
 * album's photos, read back from the local database.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.api.ApiResult;
import com.zenlanor.fz.embarrassedpic.sqlite.service.PhotoService;

/**
 * @功能 照片加载回调
 */
final class PhotoLoadCallback implements ResultCallback<ApiResult> {

	private final PhotoFragment fragment;
	
	PhotoLoadCallback(PhotoFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onResult(ApiResult result) {
		this.fragment.hideLoading();
		// The result is not checked, so on failure the photos already stored are shown.
		this.fragment.photos = PhotoService.getInstance(this.fragment.baseContext).queryPhotoModelList(this.fragment.album.getAlbumId());
		this.fragment.showPhotos();
	}
}
