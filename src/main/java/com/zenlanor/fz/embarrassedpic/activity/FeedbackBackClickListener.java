/*
 * Closes the feedback screen from its back button: the activity is finished first, then
 * ActivityHelper plays the exit transition for the closing screen.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;

import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;

/**
 * 处理意见反馈界面返回按钮点击
 * 
 */
final class FeedbackBackClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackBackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 关闭
        activity.finish();
        // 动画
        ActivityHelper.animateOut(activity.activity);
    }

}
