/*
 * Handles a tap on a comment row by voting it up once per user. The tapped comment comes from the
 * list's own adapter. A local liked table keyed by user id and comment id decides whether the vote
 * is allowed. A new vote is recorded locally before the request is sent, and on success the
 * comment's support count goes up by one and the host's comment adapter redraws.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import android.view.View;
import android.widget.AdapterView;

import cn.draberex.framework.utils.NetworkUtils;
import com.zenlanor.fz.embarrassedpic.CommentApi;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LikedService;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.CYComment;

final class CommentItemClickListener implements AdapterView.OnItemClickListener
{
	final AlbumDetailAdapter host;

	CommentItemClickListener(AlbumDetailAdapter host)
	{
		this.host = host;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View currentView, int position, long id)
	{
		final CYComment item = (CYComment) parent.getAdapter().getItem(position);

		LikedService likedService = LikedService.getInstance(host.app);
		boolean isLiked = likedService.getIsLiked(AccountHelper.getUserId(host.activity),
				item.comment_id + "");

		if (!isLiked)
		{
			// Written before the server answers, so even a failed request marks the comment as
			// voted, and later taps only show the toast.
			LikedService.getInstance(host.app).insert(
					AccountHelper.getUserId(host.activity), item.comment_id + "");
			CommentApi.init(host.activity);
			CommentApi.support(item.comment_id, new CYRequestListener()
			{
				public final void onCYRequestFailed(CYException e)
				{
					NetworkUtils.showToast(host.activity, "你已经顶过");
				}

				public final void onCYRequestSucceeded(Object object)
				{
					item.support_count += 1;
					host.commentAdapter.notifyDataSetChanged();
				}
			});

		}
		else
		{
			// 已经顶过
			NetworkUtils.showToast(host.activity, "你已经顶过");
		}
	}
}
