/*
 * Reports a user action to the backend's tracking endpoint. Callers build the task with create,
 * pass the action type, object ids and object type through setTrackParams, then run it.
 * doInBackground adds the position field and a device uuid read through the context handed to the
 * base task, and reports only whether the call succeeded, as state "0" or "-1".
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.content.Context;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.main.SubmitTrackRequest;
import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.ScreenUtils;

public final class SubmitTrackTask extends BaseTask {

    private String actionType;
    private String[] objectIds;
    private String objectType;
    private String position;
    private String uuid;

    private MyApp app;

    /**
     * The callback may be typed with any ApiResult subtype, unlike the other tasks here.
     */
    private SubmitTrackTask(ResultCallback<? extends ApiResult> callback, MyApp app, Context context) {
        super(callback, context);
        this.app = app;
    }

    public static SubmitTrackTask create(ResultCallback<? extends ApiResult> callback,
                                              MyApp app, Context context) {
        return new SubmitTrackTask(callback, app, context);
    }

    public final void setTrackParams(String actionType, String[] objectIds, String objectType) {
        this.actionType = actionType;
        // The array is stored as passed, so changes the caller makes to it before the task runs
        // show up in the request.
        this.objectIds = objectIds;
        this.objectType = objectType;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ApiResult result = new ApiResult();
        final SubmitTrackRequest request = new SubmitTrackRequest();
        request.setActionType(actionType);
        request.setObjectID(objectIds);
        request.setObjectType(objectType);
        request.setPosition(position);
        // The uuid is read from the base task's context, so create must be given a usable context.
        uuid = ScreenUtils.getUuid(context);
        request.setUuid(uuid);
        if (app.getService().submitTrack(request).isSuccessful()) {
            result.state = "0";
        } else {
            result.state = "-1";
        }
        return result;
    }

}
