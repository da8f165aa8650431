/*
 * Branches the login on the server's answer to checkRegister. A value of "1" means the user exists
 * and goes straight to the server time and then login. Any other value, including null, starts
 * registration through an avatar download. The path taken is recorded in
 * AuthActivity.loginInProgress for LoginResultCallback to report.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.NetworkUtils;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;

final class RegisterCheckCallback implements ResultCallback<ApiResult> {
    final AuthActivity activity;

    RegisterCheckCallback(AuthActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final void onResult(ApiResult apiResult) {
        // A failed check ends the login with a toast.
        if (apiResult.isSuccess()) {
            Logger.info("\u5224\u65AD\u7528\u6237\u662F\u5426\u6CE8\u518C\u6210\u529F\uFF01");
            if (!"1".equals(apiResult.value)) {
                //用户还未注册，需要进行注册登陆
                Logger.info("\u7528\u6237\u8FD8\u672A\u6CE8\u518C\uFF0C\u9700\u8981\u8FDB\u884C\u6CE8\u518C\u767B\u9646\uFF01");

                // Set before registration starts so the final result intent reports a new user.
                activity.loginInProgress = true;
                Long long1 = activity.passport.user_id;
                String s = activity.passport.img_url;
                // The download runs only when both the user id and the image URL are present; a
                // null id with a URL also takes the branch below.
                if (long1 != null && !TextUtils.isEmpty(s)) {


                    //需要从网络路径下载用户头像
                    PictureLoader.getInstance(activity.context);
                    // The new ImageView is never shown; it only gives the loader a target, and
                    // AvatarDownloadCallback uses just the bitmap.
                    PictureLoader.displayWithListener(new ImageView(activity.context), s, new AvatarDownloadCallback(activity, (byte) 0));

                } else {
                    // Without an image URL the user registers with no avatar.
                    new AvatarDownloadCallback(activity, (byte) 0).onLoadComplete(null, null, null);
                }
            } else {
                //用户还已注册，直接进行登陆
                Logger.info("\u7528\u6237\u8FD8\u5DF2\u6CE8\u518C\uFF0C\u76F4\u63A5\u8FDB\u884C\u767B\u9646\uFF01");
                activity.loginInProgress = false;

                //获取系统时间
                AccountApi.getInstance(activity.app).getSysTime(new SysTimeCallback(activity));
            }
        } else {
            NetworkUtils.showToast(activity.activityContext, R.string.user_login_bind_fail);
        }
    }
}
