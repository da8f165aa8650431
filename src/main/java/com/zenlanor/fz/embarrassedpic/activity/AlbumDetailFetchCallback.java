/*
 * Receives the result of loading the next server page, which is requested when the local album
 * list had no album after the current one. On success it reloads the cache and asks again for the
 * next album. If one is found, it becomes the current album, its photos are requested, its count
 * is raised by one and saved, and the list cache is reloaded and notified. If none is found, the
 * loading view is hidden and a no-content toast is shown.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.AlbumDetailApi;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.NetworkUtils;

/**
 * 获取分页数据回调
 */
final class AlbumDetailFetchCallback implements ResultCallback<ApiResult> {

	final AlbumDetailActivity albumDetailActivity;
	
	AlbumDetailFetchCallback(final AlbumDetailActivity activity) {
		this.albumDetailActivity = activity;
	}

	@Override
	public final void onResult(final ApiResult apiResult) {
		// The pull-to-refresh indicator is reset before the result is checked, so on failure
		// nothing else is done.
		albumDetailActivity.refreshListView.onRefreshComplete();
		if (apiResult.isSuccess()) {
			// Reloaded first so that nextAlbum can see the albums from the page just fetched.
			AlbumListCache.getInstance(albumDetailActivity.context, albumDetailActivity.app).reloadAlbums();
			final AlbumDetailApi api = AlbumDetailApi.getInstance(
					albumDetailActivity.context, albumDetailActivity.app);
			AlbumModel album = api.nextAlbum(albumDetailActivity.album,
					albumDetailActivity.app);
			if (album != null) {
				albumDetailActivity.album = album;
				AlbumDetailApi.getInstance(albumDetailActivity.context, albumDetailActivity.app)
						.loadPhotos(albumDetailActivity.album.getAlbumId(),
						new AlbumDetailPhotoCallback(albumDetailActivity));
				// The count is raised after the photo request is sent; for example, an album with
				// count 5 is saved with 6.
				album.setCount(album.getCount() + 1);
				AlbumService.getInstance(albumDetailActivity.context).saveOrUpdate(album);
				// Reloaded again after the save so the cache holds the new count before listeners
				// are notified.
				AlbumListCache.getInstance(albumDetailActivity.context,
						albumDetailActivity.app).reloadAlbums();
				final AlbumListCache cache = AlbumListCache.getInstance(albumDetailActivity.context,
						albumDetailActivity.app);
				cache.notifyChanged();
			} else {
				albumDetailActivity.hideLoading();
				NetworkUtils.showToast(albumDetailActivity.activity,
						R.string.album_detail_no_content_tips);
			}
		}
	}
	
}
