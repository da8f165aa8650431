/*
 * Handles the logout result on the settings screen. A failure only shows a toast and keeps the
 * screen open. A success shows a toast, hands RESULT_OK back to the caller, finishes the screen
 * and notifies the config manager of the change.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.app.Activity;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.NetworkUtils;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.manager.ConfigManager;

/**
 * 处理帐户注销回调
 * 
 */
final class SettingLogoutCallback implements ResultCallback<ApiResult> {

    final SettingActivity activity;

    SettingLogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        if (result.isSuccess()) {
            NetworkUtils.showToast(this.activity.activity, R.string.user_logout_success);
            // RESULT_OK reports the logout to the caller. finish only schedules
            // the close, so the config clear below still runs.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            ConfigManager.getInstance(activity.activity).notifyChanged();
        } else {
            NetworkUtils.showToast(this.activity.activity, R.string.user_logout_fail);
        }
    }

}
