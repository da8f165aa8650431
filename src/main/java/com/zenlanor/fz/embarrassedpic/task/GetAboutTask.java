/*
 * Fetches the server's "about" text for this platform and app version. Instances come only from
 * create. On success the text is returned in the result's value with state "0"; on failure the
 * state is "-1" and value is left unset.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.utils.ScreenUtils;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.common.GetAboutRequest;
import com.zenlanor.fz.embarrassedpic.config.AppInfo;

public final class GetAboutTask extends BaseTask {
    
    private MyApp app;
    
    /**
     * Private, so callers must go through create.
     */
    private GetAboutTask(ResultCallback<? extends ApiResult> callback,MyApp app) {
        super(callback);
        this.app = app;
    }

    public static GetAboutTask create(ResultCallback<? extends ApiResult> callback,MyApp app) {
        return new GetAboutTask(callback,app);
    }

    @Override
    protected Object doInBackground(Object... params) {
        ApiResult apiResult = new ApiResult();
        GetAboutRequest getAboutRequest = new GetAboutRequest(AppInfo.getPlatCode());
        // The app's version code is read at run time and sent as a string.
        getAboutRequest.setVersionCode(String.valueOf(ScreenUtils.getVersionCode(app)));
        BaseServiceResponse<String> baseServiceResponse = app.getService().getAbout(getAboutRequest);
        if(baseServiceResponse.isSuccessful()) {
            // The about text is returned in value rather than data.
            apiResult.value = baseServiceResponse.getData();
            apiResult.state = "0";
        } else {
            apiResult.state = "-1";
        }
        return apiResult;
    }

}
