/*
 * Loads the next page of hot comments when the list asks for more, then fetches avatars for that
 * page's authors before showing anything. The page number lives on the owning adapter and is
 * shared with it. Comments and avatars are appended there in the same order, so the comment list
 * adapter can pair them by index. Each path ends in onRefreshComplete, so the pull view always
 * stops its indicator.
 */
package com.zenlanor.fz.embarrassedpic.adapter;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.UserAvatersInfo;
import com.zenlanor.fz.embarrassedpic.AvatarApi;
import com.zenlanor.fz.embarrassedpic.CommentApi;
import com.zenlanor.fz.embarrassedpic.view.OnLoadMoreListener;
import com.zenlanor.fz.embarrassedpic.view.PullToRefreshListView;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.response.CYCommentsResponse;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.NetworkUtils;

final class CommentRefreshListener implements OnLoadMoreListener {
	PullToRefreshListView refreshView;
	
	final AlbumDetailAdapter owner;
	
	CommentRefreshListener(AlbumDetailAdapter owner, PullToRefreshListView refreshView)
	{
		this.owner = owner;
		this.refreshView = refreshView;
	}
	
	@Override
	public final void onLoadMore()
	{
	    CommentApi.init(owner.activity);
	    // The page counter moves forward before the request is sent, and back when the request
	    // fails, so the next attempt asks for the same page.
	    CommentApi.loadComments(owner.topicId, "hot", ++owner.commentPage, new CYRequestListener() {
	    public final void onCYRequestFailed(CYException e) {
	    	owner.commentPage--;
	    	NetworkUtils.showToast(owner.activity, "服务器异常，请稍后再试");
	    	refreshView.onRefreshComplete();
	    }

	    public final void onCYRequestSucceeded(Object commentsResponse) {
	    final CYCommentsResponse response = (CYCommentsResponse) commentsResponse;
		int len = response.comments.size();
		if (len != 0) {
		// Collects each author's user id as a string, in comment order, for a single avatar
		// request.
		String[] userIds = new String[len];
		for(int i = 0 ; i < len ; i++){
		userIds[i] = response.comments.get(i).passport.user_id + "";
		}
		AvatarApi.getInstance(owner.activity,(MyApp) owner.activity.getApplication()).loadAvatars(new ResultCallback<ApiResult>() {
			public void onResult(ApiResult apiResult) {
			// Without the avatars the page fails as a whole.
			if (!apiResult.isSuccess()) {
			// Reusing the failure handler also steps the page counter back and shows the server
			// error toast.
			onCYRequestFailed(null);
			return;
			}
			owner.comments.addAll(response.comments);
			// Appended right after the comments so both grow together; 20 loaded comments plus a
			// page of 10 gives 30 of each when the avatar call returns one entry per id.
			owner.avatars= AlbumDetailAdapter.concatAvatars(owner.avatars, (UserAvatersInfo[])apiResult.data);
			// The first loaded page creates and attaches the list adapter; later pages hand it the
			// grown data and only notify.
			if (owner.commentAdapter == null) {
			       owner.commentAdapter = new CommentListAdapter(owner.activity);
			       owner.commentAdapter.setData(owner.comments,owner.avatars);
			       owner.commentListView.setAdapter(owner.commentAdapter);
			      }else{
			       owner.commentAdapter.setData(owner.comments,owner.avatars);
	    		   owner.commentAdapter.notifyDataSetChanged();
			      }
				refreshView.onRefreshComplete();
			}
		},userIds);
	    }else{
	    	NetworkUtils.showToast(owner.activity, "没有更多评论了");
	    	refreshView.onRefreshComplete();
	    }
	    }
	    });
	}
}
