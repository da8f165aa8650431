package com.zenlanor.fz.embarrassedpic.activity;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.NetworkUtils;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.infos.SysTimeInfo;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;

/**
 * Uses the server time to build the login signature, then logs in.
 */
final class SysTimeCallback implements ResultCallback<ApiResult> {

    final AuthActivity activity;

    SysTimeCallback(AuthActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final void onResult(ApiResult apiResult) {
        // Both branches end the chain here on failure, but a null passport or null time data ends
        // it silently.
        if (apiResult.isSuccess()) {
            Logger.info("\u83B7\u53D6\u7CFB\u7EDF\u65F6\u95F4\u6210\u529F\uFF01");
            if (activity.passport != null) {
                Long long1 = activity.passport.user_id;
                int i = activity.passport.platform_id;
                SysTimeInfo systimeinfo = (SysTimeInfo) apiResult.data;
                if (systimeinfo != null) {
                    Long long2 = systimeinfo.getTime();
                    // The signature comes from the user id text and the server time, not the
                    // device clock.
                    String s = AccountHelper.createSign(String.valueOf(long1), long2);
                    // The same user id text that was signed is sent as the login name.
                    AccountApi.getInstance(activity.app).login(String.valueOf(long1), s, i, new LoginResultCallback(activity));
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
