/*
 * Asks for confirmation before clearing the cache. Confirming dismisses the dialog, shows the
 * shared progress dialog with a cleaning message and calls SettingsApi.clean on a new thread, so
 * the click handler returns at once. SettingCleanupCallback later closes the progress dialog and
 * reports the result.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.SettingsApi;
import com.zenlanor.fz.embarrassedpic.util.DialogHelper;

/**
 * 处理缓存清理点击
 * 
 */
final class SettingCleanupClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingCleanupClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 弹出确认对话框
        DialogHelper.showConfirmDialog(this.activity.activity, R.string.sys_setting_cleanup_tips,
                R.string.sys_setting_cleanup_btn, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogHelper.dismissDialog(activity.activity);
                        // 显示清理提示框
                        activity.progressDialog.cancel();
                        // The progress dialog is a field of the activity, so it is cancelled first
                        // and given its new message before it is shown again.
                        activity.progressDialog.setMessage("清理缓存中..");
                        activity.progressDialog.show();
                        // 启动异步任务
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                SettingsApi.getInstance(activity.context, activity.app).clean(
                                        new SettingCleanupCallback(activity));
                            }
                        }).start();

                    }
                });
    }

}
