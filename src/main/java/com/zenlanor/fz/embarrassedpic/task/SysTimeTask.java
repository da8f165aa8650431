/*
 * Fetches the server's current time and returns it as the result data. doInBackground sets state
 * "0" only when the call succeeds and carries a non-null SysTimeInfo; a failed call and an empty
 * body both give "-1", so data can be relied on whenever state is "0".
 */
package com.zenlanor.fz.embarrassedpic.task;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.SysTimeInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.common.SysTimeRequest;
import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

public final class SysTimeTask extends BaseTask {

    private MyApp app;

    private SysTimeTask(ResultCallback<ApiResult> callback, MyApp app) {
        super(callback);
        this.app = app;
    }

    /**
     * The constructor is private, so create is the only way to build the task.
     */
    public static SysTimeTask create(ResultCallback<ApiResult> callback, MyApp app) {
        return new SysTimeTask(callback, app);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ApiResult result = new ApiResult();
        final SysTimeRequest request = new SysTimeRequest();
        BaseServiceResponse<SysTimeInfo> response = app.getService()
                .getSysTime(request);
        if (response.isSuccessful()) {
            SysTimeInfo info = response.getData();
            // A successful call without a body still counts as failure, keeping "0" tied to
            // non-null data.
            if (info != null) {
                result.state = "0";
                result.data = info;
            } else {
                result.state = "-1";
            }
        } else {
            result.state = "-1";
        }
        return result;
    }
}
