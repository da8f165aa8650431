/*
 * Turns a click on one of the four provider login layouts into a call to AuthActivity.loginWith,
 * each layout passing its own integer code, but only after a network connection is confirmed.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;

import cn.draberex.framework.utils.NetworkUtils;

import com.zenlanor.fz.embarrassedpic.R;

final class AuthClickListener implements android.view.View.OnClickListener {
    final AuthActivity activity;

    AuthClickListener(AuthActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        // The network check comes before the view id is read, so no login starts while offline,
        // whichever view was clicked.
        if (!NetworkUtils.isNetworkAvailable(activity.context)) {
            NetworkUtils.showToast(activity.activityContext, R.string.network_error);
            return;
        }

        // An id with no matching case falls through the switch and does nothing.
        switch (view.getId()){
            case R.id.login_auth_douban_layout:
                activity.loginWith(8);
                break;
            case R.id.login_auth_qq_layout:
                activity.loginWith(3);
                break;
            case R.id.login_auth_renren_layout:
                activity.loginWith(6);
                break;
            case R.id.login_auth_weibo_layout:
                activity.loginWith(2);
                break;
        }
    }
}
