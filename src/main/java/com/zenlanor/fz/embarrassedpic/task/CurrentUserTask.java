/*
 * Fetches the signed-in user's profile from the backend and stores it in the local user table.
 * doInBackground attaches the current access token when one exists, calls the "me" endpoint,
 * converts the returned UserInfo to a UserModel and saves or updates it. The result carries only a
 * state, "0" on success and "-1" otherwise, so callers must read the user back from the local
 * store.
 */
package com.zenlanor.fz.embarrassedpic.task;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.UserInfo;
import com.zenlanor.fz.embarrassedpic.api.model.AuthRequest;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

public final class CurrentUserTask extends BaseTask {

    private MyApp app;

    public CurrentUserTask(ResultCallback<ApiResult> callback, MyApp app) {
        super(callback);
        this.app = app;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ApiResult result = new ApiResult();
        final AuthRequest request = new AuthRequest();
        OAuth2AccessToken token = app.getService().getAccessToken();
        // With no token, the request is sent without one and the server's answer decides the
        // state.
        if (token != null) {
            request.setAccessToken(token.getAccessToken());
        }
        BaseServiceResponse<UserInfo> response = app.getService().me(request);
        if (response.isSuccessful()) {
            UserInfo userInfo = response.getData();
            UserModel userModel = UserModel.converter(userInfo);
            // The ApiResult gets no data, so this local write is the only place the fetched
            // profile ends up.
            UserService.getInstance(app).saveOrUpdate(userModel);
            result.state = "0";
        } else {
            result.state = "-1";
        }
        return result;
    }

}
