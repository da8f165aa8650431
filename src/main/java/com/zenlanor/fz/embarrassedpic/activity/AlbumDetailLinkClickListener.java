/*
 * Opens a tapped recommended link in whatever app handles its URL through an ACTION_VIEW intent,
 * then records an OPEN action of type LINK for the link's id. Null items and items with an empty
 * URL are ignored.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;
import com.zenlanor.fz.embarrassedpic.ActionRecorder;

/**
 * 推荐外链点击事件监听器
 */
final class AlbumDetailLinkClickListener implements AdapterView.OnItemClickListener {

	final AlbumDetailActivity albumDetailActivity;
	
	AlbumDetailLinkClickListener(final AlbumDetailActivity activity) {
		this.albumDetailActivity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			int position, final long id) {

		final Adapter adapter = parent.getAdapter();
		// The adapter's items must be LinkInfo objects; the cast throws otherwise.
		LinkInfo linkInfo = (LinkInfo) adapter.getItem(position);
		if (linkInfo != null && !TextUtils.isEmpty(linkInfo.getUrl())) {

			Uri uri = Uri.parse(linkInfo.getUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			albumDetailActivity.activity.startActivity(intent);
			
			// The recorder takes an array of string ids; here it holds only this link's id.
			String[] itemIds = { String.valueOf(linkInfo.getID()) };
			ActionRecorder.getInstance(albumDetailActivity.context, albumDetailActivity.app)
					.record(null, "OPEN", itemIds, "LINK");
		}
	}
	
}
