/*
 * Handles a tap on an album row. It logs a view action, then opens the album detail screen with
 * the current page index and the tapped album. Half a second later, on the fragment's handler, it
 * marks the album read in the database and refreshes the shared album cache, so this usually
 * happens after the detail screen has started.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.fz.embarrassedpic.activity.AlbumDetailActivity;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.ActionRecorder;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;

/**
 * Album点击监听器
 */
final class AlbumClickListener implements AdapterView.OnItemClickListener {
	
	private final MainFragment fragment;
	
	AlbumClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final AlbumModel album = (AlbumModel) parent.getAdapter().getItem(position);
		if (album != null) {
			// Ads and ordinary albums are logged with the same VIEW action and album id, but with
			// a different last tag, AD or PHOTOS.
			if (album.isAd()) {
				ActionRecorder.getInstance(this.fragment.context, this.fragment.app).record(null, "VIEW",
						new String[] { String.valueOf(album.getAlbumId()) }, "AD");
			} else {
				ActionRecorder.getInstance(this.fragment.context, this.fragment.app).record(null, "VIEW",
						new String[] { String.valueOf(album.getAlbumId()) }, "PHOTOS");
			}
		}
		
		if (album != null) {
			// After a 500 ms delay the album is saved with its read flag set, then the cache is
			// reloaded and its observers are notified.
			this.fragment.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					album.setHaveRead(true);
					AlbumService.getInstance(fragment.getActivity()).saveOrUpdate(album);

					AlbumListCache.getInstance(fragment.getActivity(), fragment.app).reloadAlbums();
					AlbumListCache.getInstance(fragment.getActivity(), fragment.app).notifyChanged();
				}
			}, 500L);
		}

		Intent intent = new Intent(fragment.getActivity(), AlbumDetailActivity.class);
		intent.putExtra("k_pageindex", fragment.pageIndex);
		intent.putExtra("k_album", album);
		fragment.startActivity(intent);
		ActivityHelper.animateIn(fragment.getActivity());
	}
}
