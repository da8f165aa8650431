/*
 * Handles the reply to a comment-load request for the current album. It stores the comments, the
 * hidden comment count and the topic id on the activity. A first load then finishes showing the
 * album, fetching recommended links first for ad albums, while a refresh only redraws the comment
 * list. A failed request still shows the album content.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import com.zenlanor.fz.embarrassedpic.SettingsApi;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.response.CYLoadInfoResponse;

/**
 * 搜狐评论监听器
 */
final class AlbumDetailCommentsListener implements CYRequestListener {

	final AlbumDetailActivity albumDetailActivity;
	/**
	 * When false, the album view is still to be shown; when true, only the comment list is
	 * redrawn.
	 */
	boolean isRefresh;

	AlbumDetailCommentsListener(final AlbumDetailActivity activity,
			final boolean refresh) {
		this.albumDetailActivity = activity;
		this.isRefresh = refresh;
	}

	@Override
	public final void onCYRequestFailed(final CYException e) {
		albumDetailActivity.showAlbumContent();
	}

	@Override
	public final void onCYRequestSucceeded(final Object obj) {
		// The cast throws ClassCastException if the success object is not a CYLoadInfoResponse.
		final CYLoadInfoResponse response = (CYLoadInfoResponse) obj;
		albumDetailActivity.hideLoading();
		albumDetailActivity.comments = response.comments;
		albumDetailActivity.hiddenCount = response.outer_cmt_sum;
		albumDetailActivity.targetId = response.topic_id;

		if (!isRefresh) {
			// Ad albums leave showing the content to the links request answered by
			// AlbumDetailLinksCallback. Other albums clear recommendLinks so the previous album's
			// links are not kept.
			if (albumDetailActivity.album.isAd()) {
				final SettingsApi settingsApi = SettingsApi.getInstance(
						albumDetailActivity.context, albumDetailActivity.app);
				settingsApi.loadLinks(Long.valueOf(albumDetailActivity.album
						.getAlbumId()), new AlbumDetailLinksCallback(albumDetailActivity));
			} else {
				albumDetailActivity.recommendLinks = null;
				albumDetailActivity.showAlbumContent();
			}
		} else {
			albumDetailActivity.renderComments(albumDetailActivity.comments);
		}
	}

}
