/*
 * Shares the photo on the share screen as a comment through two chained Changyan requests. Loading
 * comments for the photo first yields that photo's topic id. Only then are the typed text and the
 * photo's original URL published to that topic. If either request fails, a server error toast is
 * shown; a successful publish shows a success toast and closes the screen.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;

import com.zenlanor.fz.embarrassedpic.CommentApi;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.response.CYLoadInfoResponse;

import cn.draberex.framework.utils.NetworkUtils;

final class AlbumShareClickListener implements View.OnClickListener {

	final AlbumShareActivity shareActivity;
	
	AlbumShareClickListener(final AlbumShareActivity activity) {
		this.shareActivity = activity;
	}
	
	/**
     * 获取主题号
     */
    @Override
    public final void onClick(View v) {
        // Without the optional photo there is no topic to share to.
        if (shareActivity.photoModel == null) {
            return;
        }
        CommentApi.getInstance(shareActivity.context);
        // Requests page 1 sorted by time, keyed by the photo id as a string along with its title
        // and original URL; only the reply's topic id is used.
        CommentApi.loadComments(
        		String.valueOf(shareActivity.photoModel.getPhotoId()),
                shareActivity.photoModel.getTitle(),
                shareActivity.photoModel.getOriginalUrl(), "time", 1,
                new CYRequestListener() {

					@Override
					public final void onCYRequestFailed(final CYException e) {
						NetworkUtils.showToast(shareActivity.activity,
								"服务器异常，请稍后再试");
					}

                    @Override
                    public final void onCYRequestSucceeded(final Object obj) {
                        CYLoadInfoResponse response = (CYLoadInfoResponse) obj;
                        // The topic id is kept on the activity and passed to publish.
                        shareActivity.topicId = response.topic_id;

                        // The published text is the trimmed input followed directly by the
                        // original URL, with no space between them, and the URL is also passed on
                        // its own.
                        CommentApi.getInstance(shareActivity.context).publish(
                        		shareActivity.topicId,
                        		shareActivity.contentInput.getText().toString()
                                        .trim()
                                        + shareActivity.photoModel
                                                .getOriginalUrl(),
                                        shareActivity.photoModel.getOriginalUrl(),
                                        new CYRequestListener() {
											
											@Override
											public final void onCYRequestFailed(final CYException e) {
												NetworkUtils.showToast(
														shareActivity.activity,
														"服务器异常，请稍后再试");
											}
											
											@Override
											public final void onCYRequestSucceeded(final Object obj) {
												NetworkUtils.showToast(
														shareActivity.activity,
														"分享成功");
												// The screen closes only after a successful publish;
												// on failure it stays open with the text still
												// entered.
												shareActivity.finish();
											}
                                        });
                    }
                });
    }
    
}
