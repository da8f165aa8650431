/*
 * Routes the settings back button through onBackPressed, so it behaves like the system back key.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;

/**
 * 处理个人中心界面返回按钮点击
 * 
 */
final class SettingBackClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingBackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }

}
