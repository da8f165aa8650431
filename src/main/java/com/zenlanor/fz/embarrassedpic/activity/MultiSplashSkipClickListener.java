/*
 * Lets the user leave the splash ads early: pending handler messages with what 1 are dropped, the
 * activity's stopped flag is set, and goHome opens the home screen.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;

/**
 * 处理欢迎广告界面跳过按钮点击
 * 
 */
final class MultiSplashSkipClickListener implements View.OnClickListener {

    final MultiSplashActivity activity;

    MultiSplashSkipClickListener(MultiSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 移除等待定时器
        activity.handler.removeMessages(1);
        // 停止播放并移除当前屏
        activity.stopped = true;
        // 跳转到首页
        this.activity.goHome();
    }

}
