/*
 * Opens the about screen from the settings page: an explicit intent for AboutActivity is started
 * from the activity, then ActivityHelper plays the entry transition.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;

/**
 * 处理个人中心界面关于按钮点击
 * 
 */
final class SettingAboutClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingAboutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 生成意图对象
        Intent intent = new Intent(this.activity.activity, AboutActivity.class);
        // 启动关于界面
        this.activity.startActivity(intent);
        // 调用Activity动画
        ActivityHelper.animateIn(this.activity.activity);
    }

}
