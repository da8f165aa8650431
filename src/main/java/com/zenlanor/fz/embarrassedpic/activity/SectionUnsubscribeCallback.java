/*
 * Handles the result of unsubscribing from a section, the same way the subscribe callback does. On
 * success the section list is reloaded, a success toast is shown, and the session manager and
 * album cache are refreshed and notified. On failure only a failure toast is shown.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.NetworkUtils;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.manager.SessionManager;

/**
 * 板块退订回调
 * 
 */
final class SectionUnsubscribeCallback implements ResultCallback<ApiResult> {

    final SectionSelectionActivity activity;

    SectionUnsubscribeCallback(SectionSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        // 退订成功后更新数据，并给出提示
        if (result.isSuccess()) {
            this.activity.loadSections();
            NetworkUtils.showToast(this.activity.activity, R.string.section_selection_unsubscribe_success);
            // These three calls are the same sequence that the subscribe and cache-cleanup
            // callbacks run after success.
            SessionManager.getInstance(activity.context).notifyChanged();
            AlbumListCache.getInstance(activity.context, activity.app).reloadAlbums();
            AlbumListCache.getInstance(activity.context, activity.app).notifyChanged();
        } else {
            NetworkUtils.showToast(this.activity.activity, R.string.section_selection_unsubscribe_fail);
        }
    }
}
