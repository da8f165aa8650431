/*
 * Opens the feedback screen from settings, with a bottom push-up entry animation, but only for a
 * logged-in user. Without a login, a confirm dialog with the feedback alert message is shown
 * instead. Its confirm button uses SettingLoginClickListener to open the login screen.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.util.DialogHelper;

/**
 * 处理意见反馈按钮点击
 * 
 */
final class SettingFeedbackClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingFeedbackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 判断是否登录
        if (AccountHelper.isLoggedIn(this.activity.app)) {
            // 生成意图对象并启动界面
            Intent intent = new Intent(this.activity.context, FeedbackActivity.class);
            // No result is expected back, and the settings screen is not finished, so it stays
            // under the feedback screen.
            this.activity.startActivity(intent);
            // 调用Activity动画
            this.activity.activity.overridePendingTransition(R.anim.bottom_push_up_in, R.anim.nothing);
        } else {
            // 弹出提示对话框
            DialogHelper.showConfirmDialog(this.activity.activity, R.string.feedback_alert_msg, R.string.btn_sure,
                    new SettingLoginClickListener(activity));
        }
    }

}
