/*
 * Moves the detail screen on to the next album when the user pulls to load more. It first tries
 * the album after the current one in the local list and loads it at once. Otherwise it raises the
 * page index, saves it and fetches the next server page; AlbumDetailFetchCallback repeats the
 * lookup when that page arrives. In both cases the comment input is hidden, the list is made
 * touchable again and comments are collapsed.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;

import com.zenlanor.fz.embarrassedpic.AlbumDetailApi;
import com.zenlanor.fz.embarrassedpic.HomeLoader;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.view.OnLoadMoreListener;
import com.zenlanor.fz.embarrassedpic.view.TouchLockable;

import cn.draberex.framework.utils.Preferences;

/**
 * 刷新监听器
 */
public final class AlbumDetailRefreshListener implements OnLoadMoreListener {

	final AlbumDetailActivity albumDetailActivity;

	public AlbumDetailRefreshListener(
			final AlbumDetailActivity activity) {
		this.albumDetailActivity = activity;
	}

	@Override
	public final void onLoadMore() {
		
		// Shown before either branch; it is cleared later by the comment load, or by
		// AlbumDetailFetchCallback when no album is found.
		albumDetailActivity.showLoading();
		final AlbumDetailApi api = AlbumDetailApi.getInstance(
				albumDetailActivity.context, albumDetailActivity.app);
		AlbumModel album = api.nextAlbum(albumDetailActivity.album,
				albumDetailActivity.app);
		if (album != null) {
			albumDetailActivity.album = album;
			AlbumDetailApi.getInstance(albumDetailActivity.context, albumDetailActivity.app)
					.loadPhotos(albumDetailActivity.album.getAlbumId(),
					new AlbumDetailPhotoCallback(albumDetailActivity));
			// The count is raised after the photo request is sent (for example, 5 becomes 6) and
			// saved so the cache reload sees it.
			album.setCount(album.getCount() + 1);
			AlbumService.getInstance(albumDetailActivity.context).saveOrUpdate(album);
			AlbumListCache.getInstance(albumDetailActivity.context,
					albumDetailActivity.app).reloadAlbums();
			final AlbumListCache cache = AlbumListCache.getInstance(albumDetailActivity.context,
					albumDetailActivity.app);
			cache.notifyChanged();
		} else {
			// 列表中找不到，则重新获取服务器数据
			albumDetailActivity.pageIndex++;
			// For example, page index 3 becomes 4 and is saved under k_pageindex before page 4 is
			// requested, so the stored value moves on before the request's result is known.
			Preferences.putInt(albumDetailActivity.context, "k_pageindex", albumDetailActivity.pageIndex);
			final HomeLoader loader = HomeLoader.getInstance(albumDetailActivity.context,
					albumDetailActivity.app);
			loader.loadPage(albumDetailActivity.pageIndex, new AlbumDetailFetchCallback(albumDetailActivity));
		}
		// These steps run at once, before either request returns.
		albumDetailActivity.editTextLayout.setVisibility(View.GONE);
		((TouchLockable) albumDetailActivity.listView).setNoTouch(false);

		albumDetailActivity.photoAdapter.hideComments();
	}

}
