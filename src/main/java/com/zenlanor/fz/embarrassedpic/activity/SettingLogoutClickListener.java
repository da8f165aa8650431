/*
 * Handles the logout button on the settings screen. Without a network, only a network-error toast
 * is shown. With a network, a logged-in user is logged out through AccountApi, and
 * SettingLogoutCallback handles the result. A user who is not logged in is sent to the login
 * screen with an entry animation instead, so the same button serves as login or logout depending
 * on the account state.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import cn.draberex.framework.utils.NetworkUtils;

/**
 * 处理帐户注销按钮点击
 * 
 */
final class SettingLogoutClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingLogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 需要网络支持
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            // 判断是否登录
            if (AccountHelper.isLoggedIn(this.activity.app)) {
                // 触发注销
                AccountApi.getInstance(this.activity.app).logout(new SettingLogoutCallback(activity));
            } else {
                // 跳转到登录界面
                // 生成意图对象
                Intent intent = new Intent(this.activity.activity, AuthActivity.class);
                // 启动登录界面
                this.activity.startActivity(intent);
                // 调用Activity动画
                ActivityHelper.animateIn(this.activity.activity);
            }
        } else {
            // 提示无网络
            NetworkUtils.showToast(this.activity.activity, R.string.network_error);
        }

    }

}
