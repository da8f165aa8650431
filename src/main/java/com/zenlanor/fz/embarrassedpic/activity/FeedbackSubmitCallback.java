/*
 * Receives the result of a feedback submission. A success toast is shown only when the request
 * succeeded, but the feedback screen is finished either way, so a failed submission closes it with
 * no message.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.NetworkUtils;
import com.zenlanor.fz.embarrassedpic.R;

/**
 * 意见反馈提交数据回调
 * 
 */
final class FeedbackSubmitCallback implements ResultCallback<ApiResult> {

    final FeedbackActivity activity;

    FeedbackSubmitCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        // 提交成功时给出提示
        if (result.isSuccess()) {
            NetworkUtils.showToast(this.activity.activity, R.string.feedback_submit_success);
        }
        // 业务完成，关闭界面
        activity.finish();
    }

}
