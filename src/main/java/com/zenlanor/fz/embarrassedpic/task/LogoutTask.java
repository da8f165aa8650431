/*
 * Logs the user out in three steps: it ends the service session, deletes the locally stored user
 * rows, and logs out of the Changyan OAuth session.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.base.BaseTask;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.sohu.changyan.Changyan;

/**
 *类说明：退出登录
 */
public final class LogoutTask extends BaseTask {
    
    private MyApp app;
    
    private LogoutTask(ResultCallback<? extends ApiResult> callback,MyApp app) {
        super(callback);
        this.app = app;
    }

    public static LogoutTask create(ResultCallback<? extends ApiResult> callback,MyApp app) {
        return new LogoutTask(callback,app);
    }

    @Override
    protected Object doInBackground(Object... params) {
        //清除当前登录身份信息
        app.getService().logout();
        //删除数据库保存的用户信息
        UserService.getInstance(app).clearAll();
        Changyan.getInstance().getOAuthApi().logOut();
        ApiResult result = new ApiResult();
        // The state is "0" on every run, because no step's outcome is checked.
        result.state = "0";
        return result;
    }

}
