/*
 * Hides AboutActivity's loading view before checking the result, so it also closes when the
 * request fails, then on success renders the returned string as HTML in the activity's web view.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

/**
 * 关于信息获取回调
 * 
 */
final class AboutLoadCallback implements ResultCallback<ApiResult> {
    final AboutActivity activity;

    /**
     * 创建关于信息获取回调。
     */
    AboutLoadCallback(final AboutActivity activityInstance) {
        activity = activityInstance;
    }

    @Override
    public final void onResult(final ApiResult result) {
        // 隐藏加载界面
        this.activity.hideLoading();
        // 获取成功时处理器
        if (result.isSuccess()) {
            final String data = result.value;
            this.activity.webView.getSettings().setDefaultTextEncodingName("utf-8");
            // The string is loaded as UTF-8 HTML with no base URL and no history URL.
            this.activity.webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }
}
