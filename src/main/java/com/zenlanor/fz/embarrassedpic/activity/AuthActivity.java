/*
 * Login screen offering four sign-in options; each row gets its own AuthClickListener, and
 * loginWith passes the chosen option and this activity to AccountApi.login. When a result with
 * CYOAuthApi.OAUTH_RESULT_CODE comes back as RESULT_OK, the Changyan access token and its expiry
 * are saved in a new UserModel, then the user info is requested through UserInfoCallback.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.SwipeBackActivity;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.sohu.changyan.Changyan;
import com.sohu.changyan.model.CYPassport;
import com.sohu.changyan.oauthapi.CYAccessToken;
import com.sohu.changyan.oauthapi.CYOAuthApi;

import java.util.Date;

public class AuthActivity extends SwipeBackActivity {
    CYPassport passport = null;
    boolean loginInProgress = false;

    MyApp app;
    private LinearLayout weiboLayout;
    private LinearLayout qqLayout;
    private LinearLayout doubanLayout;
    private LinearLayout renrenLayout;
    private TextView titleText;

    /**
     * Calls getInstance with the app before the static login, discarding its result; the order is
     * kept.
     */
    public final void loginWith(int whichLogin) {
        AccountApi.getInstance(app);
        AccountApi.login(whichLogin, activity);
    }

    @Override
    protected final void initViews() {
        titleText = (TextView) findViewById(R.id.top_title);
        weiboLayout = (LinearLayout) findViewById(R.id.login_auth_weibo_layout);
        qqLayout = (LinearLayout) findViewById(R.id.login_auth_qq_layout);
        doubanLayout = (LinearLayout) findViewById(R.id.login_auth_douban_layout);
        renrenLayout = (LinearLayout) findViewById(R.id.login_auth_renren_layout);

        // A separate listener instance for each of the four rows, all of the same class.
        weiboLayout.setOnClickListener(new AuthClickListener(this));
        qqLayout.setOnClickListener(new AuthClickListener(this));
        doubanLayout.setOnClickListener(new AuthClickListener(this));
        renrenLayout.setOnClickListener(new AuthClickListener(this));
    }

    @Override
    protected final void initData() {
        app = (MyApp) getApplication();
        titleText.setText(R.string.user_login);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.act_user_auth;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation runs after super.finish.
        ActivityHelper.animateOut(activity);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results with any other request code are ignored.
        switch (requestCode) {
            case CYOAuthApi.OAUTH_RESULT_CODE:
                // 登录回调
                if (resultCode == RESULT_OK) {
                    UserModel user = new UserModel();
                    CYAccessToken accessToken = Changyan.getInstance().getOAuthApi().getToken();
                    // With no token nothing is saved, but the user info request below still runs.
                    if (accessToken != null) {
                        // Expiry time: now plus getExpiresIn treated as seconds; the long literal
                        // keeps the product in long arithmetic. Example: 7200 adds 7,200,000 ms,
                        // two hours.
                        long expireTime = new Date().getTime() + accessToken.getExpiresIn() * 1000L;
                        user.setCyTokenExpireTime(expireTime);
                        user.setChangyanToken(accessToken.getToken());
                        UserService.getInstance(context).saveOrUpdate(user);
                    }
                    // Runs after the token is saved, so UserInfoCallback sees the stored user.
                    Changyan.getInstance().getOAuthApi().getUserInfo(new UserInfoCallback(this));
                }
                break;

            default:
                break;
        }
    }

}
