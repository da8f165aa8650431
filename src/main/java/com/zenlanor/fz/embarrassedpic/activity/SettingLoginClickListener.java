/*
 * Handles the login button of the settings prompt dialog: the dialog is dismissed, then
 * AuthActivity is started with ActivityHelper's entry transition.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.util.DialogHelper;

/**
 * 个人中心提示对话框点击登录
 * 
 */
final class SettingLoginClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingLoginClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first so it does not stay over the settings screen when the user
        // returns from login.
        DialogHelper.dismissDialog(this.activity.activity);
        // 跳转到登录界面
        // 生成意图对象
        Intent intent = new Intent(this.activity.activity, AuthActivity.class);
        // 启动登录界面
        this.activity.startActivity(intent);
        // 调用Activity动画
        ActivityHelper.animateIn(this.activity.activity);
    }

}
