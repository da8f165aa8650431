/*
 * Handles the result of AccountApi.register: success moves on to fetching the server time through
 * SysTimeCallback, which then logs in, while failure only writes a log entry.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.AccountApi;

final class RegisterCallback implements ResultCallback<ApiResult> {

    final AuthActivity activity;

    RegisterCallback(AuthActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final void onResult(ApiResult apiResult) {
        if (!apiResult.isSuccess()) {
            // No toast is shown here, so a failed registration ends the login with no message to
            // the user.
            Logger.error(activity.getString(R.string.user_login_register_fail));
        } else {
            Logger.info("\u7528\u6237\u6CE8\u518C\u6210\u529F\uFF01");
            AccountApi.getInstance(activity.app).getSysTime(new SysTimeCallback(activity));
        }
    }
}
