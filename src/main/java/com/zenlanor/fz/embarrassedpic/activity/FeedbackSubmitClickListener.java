/*
 * Submits the feedback form when its button is tapped. Nothing is sent, and the screen stays open,
 * unless FeedbackActivity.checkContent accepts the form. Otherwise the contact and content text
 * are passed to a new FeedbackApi, and its callback FeedbackSubmitCallback finishes the activity
 * when the result comes back.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;

import com.zenlanor.fz.embarrassedpic.FeedbackApi;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;

/**
 * 处理意见反馈界面提交按钮点击
 * 
 */
final class FeedbackSubmitClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (FeedbackActivity.checkContent(activity)) {
            // 获取数据
            String contact = activity.contactEdit.getText().toString();
            String content = activity.contentEdit.getText().toString();
            // 创建接口并提交数据
            FeedbackApi feedbackApi = new FeedbackApi(this.activity.context, this.activity.app);
            feedbackApi.submit(new FeedbackSubmitCallback(activity), contact, content);
            // 由于实在提交成功飞信息给用户，所以在这里直接退出界面
            ActivityHelper.animateOut(activity.activity);
        }
    }

}
