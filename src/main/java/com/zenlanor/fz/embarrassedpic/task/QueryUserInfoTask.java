/*
 * Loads the current user's profile from the service and caches it in the local user table.
 * baseDoInBackground attaches the stored OAuth2 access token when one exists and calls me. On
 * success it converts the returned UserInfo with UserModel.converter and saves or updates it
 * through UserService. Status is "0" on success and "-1" on failure.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.UserInfo;
import com.zenlanor.fz.embarrassedpic.api.model.AuthRequest;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.zenlanor.fz.embarrassedpic.utils.UserUtils;

public class QueryUserInfoTask extends BaseTask<Void, Void, Void> {

	private MyApp mApp;
	
	/**
	 * Public constructor; this class declares no newInstance factory.
	 */
	public QueryUserInfoTask(HttpCallBack<BaseResp> iCall, MyApp app) {
		super(iCall, app);
		this.mApp = app;
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp resp = new BaseResp();
		
		AuthRequest request = new AuthRequest();
		OAuth2AccessToken accessToken = UserUtils.getAccessToken(mApp);
		// Without a stored token the request goes out with no access token set.
		if(accessToken != null) {
			request.setAccessToken(accessToken.getAccessToken());
		}
		
		BaseServiceResponse<UserInfo> userResp = mApp.getService().me(request);
		if(userResp.isSuccessful()) {
			UserInfo userInfo = userResp.getData();
			// The data is converted without a null check.
			UserModel model = UserModel.converter(userInfo);
			UserService.getInstance(mApp).saveOrUpdate(model);
			resp.setStatus("0");
		}else{
			resp.setStatus("-1");
		}
		
		return resp;
	}

}
