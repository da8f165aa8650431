/*
 * Signs the login with the server time returned by getSysTime. It builds a signature from the
 * passport's user id and that time with AccountHelper.createSign, then calls AccountApi.login,
 * whose result goes to LoginResultCallback. RegisterCallback and RegisterCheckCallback both lead
 * here.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.NetworkUtils;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.infos.SysTimeInfo;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;

final class SysTimeCallback implements ResultCallback<ApiResult> {

    final AuthActivity activity;

    SysTimeCallback(AuthActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final void onResult(ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            Logger.info("\u83B7\u53D6\u7CFB\u7EDF\u65F6\u95F4\u6210\u529F\uFF01");
            // If the passport or the returned time data is null, nothing is sent and no message is
            // shown, so the login stops quietly.
            if (activity.passport != null) {
                Long userId = activity.passport.user_id;
                int platformId = activity.passport.platform_id;
                SysTimeInfo timeInfo = (SysTimeInfo) apiResult.data;
                if (timeInfo != null) {
                    Long time = timeInfo.getTime();
                    // For user id 12345 the signed string is "12345", the same value sent as the
                    // login user name.
                    String sign = AccountHelper.createSign(String.valueOf(userId), time);
                    AccountApi.getInstance(activity.app).login(String.valueOf(userId), sign, platformId, new LoginResultCallback(activity));
                }
            }
            return;
        } else {
            Logger.error(activity.getString(R.string.user_login_query_system_fail));
            NetworkUtils.showToast(activity.activityContext, R.string.user_login_query_system_fail);
            return;
        }
    }
}
