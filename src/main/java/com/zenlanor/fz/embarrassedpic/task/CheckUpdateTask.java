/*
 * Asks the backend for version info for this client's platform and hands the outcome to the
 * framework callback. doInBackground uses the service held by the application object; state "0"
 * with the version info as data means success, "-1" means the call failed.
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.content.Context;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.VersionInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.common.CheckUpdateRequest;
import com.zenlanor.fz.embarrassedpic.config.AppInfo;
import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

public final class CheckUpdateTask extends BaseTask {

    private MyApp app;

    /**
     * The context goes up to the base task along with the callback, unlike the tasks here that
     * pass only a callback.
     */
    public CheckUpdateTask(ResultCallback<ApiResult> callback, Context context, MyApp app) {
        super(callback, context);
        this.app = app;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ApiResult result = new ApiResult();
        final CheckUpdateRequest request = new CheckUpdateRequest();
        // The platform code is the only field set on the request.
        request.setPlatCode(AppInfo.getPlatCode());
        BaseServiceResponse<VersionInfo> response = app.getService().checkUpdate(request);
        if (response.isSuccessful()) {
            // Data is filled only on success, so callers should read it only when state is "0".
            result.data = response.getData();
            result.state = "0";
        } else {
            result.state = "-1";
        }
        return result;
    }

}
