/*
 * Loads the next page of hot comments when the comment list asks for more. Each page takes two
 * requests: one for the comments themselves and one for the avatars of their authors. Only when
 * both succeed are the comments appended to the activity's list, the avatars merged into its
 * avatar array and the adapter refreshed. A failure of either request goes to one handler, which
 * steps the page index back and shows an error toast.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.adapter.CommentListAdapter;
import com.zenlanor.fz.embarrassedpic.api.infos.UserAvatersInfo;
import com.zenlanor.fz.embarrassedpic.AvatarApi;
import com.zenlanor.fz.embarrassedpic.CommentApi;
import com.zenlanor.fz.embarrassedpic.view.OnLoadMoreListener;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.NetworkUtils;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.response.CYCommentsResponse;

final class CommentLoadMoreListener implements OnLoadMoreListener {
    final CommentActivity activity;

    CommentLoadMoreListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        CommentApi.init(activity.activity);
        // pageIndex is raised before the request and lowered again when the request fails, so a
        // failed page is asked for again on the next load. An empty page is not asked for again.
        CommentApi.loadComments(activity.topicId,
                "hot", ++activity.pageIndex,
                new CYRequestListener() {
                    @Override
                    public void onCYRequestSucceeded(Object obj) {
                        final CYCommentsResponse response = (CYCommentsResponse) obj;
                        int length = response.comments.size();
                        // An empty page stops here with a toast and makes no avatar request.
                        if (length != 0) {
                            // Holds one author id per comment, in page order: a page of three
                            // comments gives three id strings, and repeated authors are not
                            // removed.
                            final String[] param = new String[length];
                            for (int i = 0; i < length; i++) {
                                param[i] = response.comments.get(i).passport.user_id + "";
                            }

                            AvatarApi.getInstance(activity.activity, (MyApp) activity.activity.getApplication())
                                    .loadAvatars(new ResultCallback<ApiResult>() {
                                        @Override
                                        public void onResult(ApiResult result) {
                                            // Without the avatars the page fails as a whole.
                                            if (!result.isSuccess()) {
                                                // This calls the failure handler of the enclosing
                                                // comment listener, not a method of the avatar
                                                // callback. The page index is therefore stepped back
                                                // and the error toast shown, exactly as for a failed
                                                // comment request.
                                                onCYRequestFailed(null);
                                                return;
                                            }
                                            // 刷新评论列表
                                            activity.comments.addAll(response.comments);

                                            // The avatars already held and those for this page are
                                            // combined by CommentActivity.mergeAvatars, and the
                                            // result becomes the activity's avatar array that the
                                            // adapter is given below.
                                            UserAvatersInfo[] merged = CommentActivity.mergeAvatars(activity.avatars,
                                                    (UserAvatersInfo[]) result.data);
                                            activity.avatars = new UserAvatersInfo[merged.length];
                                            activity.avatars = merged;

                                            // The adapter is created for the first page that
                                            // arrives here and reused afterwards. setData is
                                            // called on both paths, so the adapter holds the
                                            // current comment and avatar lists either way.
                                            if (activity.adapter == null) {
                                                activity.adapter = new CommentListAdapter(activity.activity);
                                                activity.adapter.setData(activity.comments, activity.avatars);
                                                activity.listView.setAdapter(activity.adapter);
                                            } else {
                                                activity.adapter.setData(activity.comments, activity.avatars);
                                                activity.adapter.notifyDataSetChanged();
                                            }

                                            // The load-more indicator is closed here, on an empty
                                            // page and on a failure, so the next load-more can start.
                                            activity.pullList.onRefreshComplete();

                                        }

                                    }, param);

                        } else {
                            NetworkUtils.showToast(activity.activity, "没有更多评论了");
                            activity.pullList.onRefreshComplete();
                        }

                    }

                    @Override
                    public void onCYRequestFailed(CYException e) {
                        // Reached from the comment request and, with a null exception, from the
                        // avatar callback. The exception is not read here, so null is accepted.
                        activity.pageIndex--;
                        NetworkUtils.showToast(activity.activity, "服务器异常请稍后再试");
                        activity.pullList.onRefreshComplete();
                    }
                });

    }
}
