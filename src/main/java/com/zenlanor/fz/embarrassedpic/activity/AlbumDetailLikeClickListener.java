package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.CommentApi;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LikedService;

import cn.draberex.framework.utils.NetworkUtils;

/**
 * 顶按钮点击事件处理
 */
final class AlbumDetailLikeClickListener implements View.OnClickListener {

	/**
	 * position indexes commentColors, so it must be within that array's bounds.
	 */
	final AlbumDetailActivity albumDetailActivity;
	private int position;
	
	AlbumDetailLikeClickListener(final AlbumDetailActivity activity,
			int position) {
		this.albumDetailActivity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The view's tag must be a Long comment id; any other tag throws on unboxing.
		long commentId = (Long) v.getTag();
		// Liked state is stored locally per user id and comment id, both as strings; a second tap
		// only shows a toast.
		if (LikedService
				.getInstance(albumDetailActivity.context)
				.getIsLiked(
						"" + AccountHelper.getUserId(albumDetailActivity.context),
						"" + commentId)) {
			NetworkUtils.showToast(albumDetailActivity.activity, "你已经顶过");
			return;
		} else {
			// Recorded locally before the server call, so a failed like still counts as liked on
			// this device.
			LikedService.getInstance(albumDetailActivity.context)
					.insert(
							"" + AccountHelper.getUserId(albumDetailActivity.context),
							"" + commentId);
			((TextView) v).setTextColor(albumDetailActivity.getResources().getColor(
					R.color.white));
			((TextView) v)
					.setBackgroundColor(albumDetailActivity.commentColors[position]);
			albumDetailActivity.showAddOnePopup(v, v);
			CommentApi.getInstance(albumDetailActivity.context);
			CommentApi.support(commentId, null);
			return;
		}
	}
	
}
