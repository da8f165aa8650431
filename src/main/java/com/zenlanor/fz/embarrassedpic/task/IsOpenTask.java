/*
 * Asks the server whether a given user name may log in or register, and encodes the answer in the
 * result's value. The caller sets the name through setUserName before the task runs. An empty name
 * is answered locally without a request.
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.text.TextUtils;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.base.BaseTask;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.IsOpenInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.user.IsOpenRequest;

/**
 *类说明：是否允许登录 或 注册
 */
public final class IsOpenTask extends BaseTask {
    
    private MyApp app;
    private String userName;

    private IsOpenTask(ResultCallback<ApiResult> callback,MyApp app) {
        super(callback);
        this.app = app;
    }

    public final static IsOpenTask create(ResultCallback<ApiResult> callback,MyApp app) {
        return new IsOpenTask(callback,app);
    }
    
    /**
     *类说明：设置用户名 
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    protected Object doInBackground(Object... params) {
        ApiResult apiResult = new ApiResult();
        IsOpenRequest isOpenRequest = new IsOpenRequest();
        // Null or empty names skip the network call and return state "0" with value "0".
        if(!TextUtils.isEmpty(userName)) {
                isOpenRequest.setUserName(userName);
                BaseServiceResponse<IsOpenInfo> baseServiceResponse = app.getService().isOpen(isOpenRequest);
                if(baseServiceResponse.isSuccessful()) {
                    // A server result of 1 becomes value "1", and any other number becomes "2".
                    // When the request fails, the state is "-1" and value is left unset.
                    if(baseServiceResponse.getData().getResult().intValue() == 1) {
                        apiResult.value = "1";
                    } else {
                        apiResult.value = "2";
                    }
                    apiResult.state = "0";
                } else {
                    apiResult.state = "-1";
                }
        } else {
            apiResult.state = "0";
            apiResult.value = "0";//用户名为空
        }
        return apiResult;
    }

}
