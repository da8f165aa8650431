/*
 * Receives the Changyan user-info response and saves the whole response to the app's private file
 * "k_passport". It takes the first passport as AuthActivity.passport and asks AccountApi whether
 * that user is registered, which continues in RegisterCheckCallback. A failed request only shows a
 * toast.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Context;

import cn.draberex.framework.utils.IoUtils;
import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.NetworkUtils;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.CYPassport;
import com.sohu.changyan.model.response.CYUserInfoResponse;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

final class UserInfoCallback implements CYRequestListener {
    final AuthActivity activity;

    UserInfoCallback(AuthActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final void onCYRequestFailed(CYException e) {
        Logger.error("\u901A\u8FC7\u7545\u8A00\u83B7\u53D6\u7528\u6237\u4FE1\u606F\u5931\u8D25\uFF01");
        NetworkUtils.showToast(activity.activityContext, R.string.user_login_query_userinfo_fail);
    }

    @Override
    public final void onCYRequestSucceeded(Object result) {
        // The cast requires the request behind this listener to yield a CYUserInfoResponse; any
        // other type throws ClassCastException.
        CYUserInfoResponse userInfo = (CYUserInfoResponse) result;
        Logger.info("\u83B7\u53D6\u7528\u6237\u4FE1\u606F\u6210\u529F\uFF01");
        ObjectOutputStream out = null;
        try {
            // Each success overwrites the previous "k_passport" file.
            out = new ObjectOutputStream(activity.context.openFileOutput("k_passport", Context.MODE_PRIVATE));
            out.writeObject(userInfo);
            out.flush();
        } catch (FileNotFoundException e) {
            // Write errors are only logged; the login goes on with the passport held in memory.
            Logger.logError("FileNotFoundException error, message:" + e.getMessage(), e);
        } catch (IOException e) {
            Logger.logError("IOException error, message:" + e.getMessage(), e);
        } finally {
            IoUtils.close(out);
        }
        List<CYPassport> passports = userInfo.passports;
        // With a null or empty passport list the chain stops here with no message; when there are
        // several passports, only the first is used.
        if (passports != null && passports.size() > 0) {
            activity.passport = passports.get(0);
            Long userId = activity.passport.user_id;
            //先检查用户是否已注册
            AccountApi.getInstance(activity.app).checkRegister(new RegisterCheckCallback(activity), String.valueOf(userId));
        }
    }
}
