/*
 * Runs as the last step after AccountApi.login. On success it refreshes the album cache, tells the
 * caller whether a new account was registered and closes AuthActivity. On failure it logs, shows a
 * toast and leaves the activity open.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.app.Activity;
import android.content.Intent;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.NetworkUtils;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;

final class LoginResultCallback implements ResultCallback<ApiResult> {
    final AuthActivity activity;

    LoginResultCallback(AuthActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final void onResult(ApiResult apiResult) {
        if (!apiResult.isSuccess()) {
            Logger.error(activity.getString(R.string.user_login_bind_fail));
            NetworkUtils.showToast(activity.activityContext, R.string.user_login_bind_fail);
            return;
        }

        Logger.info("\u7528\u6237\u767B\u9646\u6210\u529F\uFF01");
        // reloadAlbums is requested before notifyChanged, so listeners are told after the reload
        // has started.
        AlbumListCache.getInstance(activity.context, activity.app).reloadAlbums();
        AlbumListCache.getInstance(activity.context, activity.app).notifyChanged();
        NetworkUtils.showToast(activity.activityContext, R.string.user_login_bind_success);
        Intent intent = new Intent();
        // loginInProgress is true only when RegisterCheckCallback took the registration path, so
        // the caller can tell a new user from a returning one.
        intent.putExtra("k_is_newuser", activity.loginInProgress);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
