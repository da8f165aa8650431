/*
 * Handles a tap on a comment row as an upvote. The liked state lives in a local store keyed by
 * user id and comment id. A comment not yet in that store is recorded there and then sent to the
 * comment service, and its in-memory count is raised once the service confirms. A comment already
 * recorded only gets a toast.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.draberex.framework.utils.NetworkUtils;
import com.zenlanor.fz.embarrassedpic.CommentApi;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LikedService;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.CYComment;

final class CommentLikeListener implements AdapterView.OnItemClickListener {
    final CommentActivity activity;

    CommentLikeListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final CYComment item = (CYComment) parent.getAdapter().getItem(position);
        boolean isliked = LikedService.getInstance(activity.context).getIsLiked(
                AccountHelper.getUserId(activity.activity), item.comment_id + "");
        if (!isliked) {
            // The local record is written before the request, so a later tap on the same comment
            // takes the toast branch whether or not this request succeeds.
            LikedService.getInstance(activity.context).insert(AccountHelper.getUserId(activity.activity),
                    item.comment_id + "");

            CommentApi.init(activity.activity);
            CommentApi.support(item.comment_id,
                    new CYRequestListener() {
                        @Override
                        public final void onCYRequestSucceeded(final Object obj) {
                            // The count is raised on the adapter's own item, so notifying the
                            // adapter is enough to redraw it.
                            item.support_count++;
                            activity.adapter.notifyDataSetChanged();
                        }

                        @Override
                        public final void onCYRequestFailed(final CYException e) {
                            NetworkUtils.showToast(activity.activity, "你已经顶过");
                        }
                    });
        } else {
            NetworkUtils.showToast(activity.activity, "你已经顶过");
        }
    }
}
