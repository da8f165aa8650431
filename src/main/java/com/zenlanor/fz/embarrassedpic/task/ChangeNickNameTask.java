/*
 * Changes the user's nickname on the server and, once the server accepts it, copies the change
 * into the locally stored user record, reporting status "0" or "-1". setParams must supply the
 * name before the task runs.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.api.model.user.EditUserRequest;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.zenlanor.fz.embarrassedpic.utils.UserUtils;

/**
 * 修改用户昵称
 */
public class ChangeNickNameTask extends BaseTask<Void, Void, Void> {
	
	private MyApp mApp;
	
	private String nickName;
	
	public ChangeNickNameTask(HttpCallBack<BaseResp> iCall, MyApp application) {
		super(iCall, application);
		this.mApp = application;
	}
	
	public void setParams(String nickName) {
		this.nickName = nickName;
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp baseResp = new BaseResp();
		EditUserRequest request = new EditUserRequest();
		OAuth2AccessToken oAuth2Token = UserUtils.getAccessToken(mApp);
		// A missing token does not stop the call; the request is then sent without one.
		if (oAuth2Token != null) {
			request.setAccessToken(oAuth2Token.getAccessToken());
		}
		request.setNickName(nickName);
		BaseServiceResponse<?> resp = mApp.getService().edit(request);
		if (resp.isSuccessful()) {
			//修改用户昵称
			UserModel userModel = UserService.getInstance(mApp).find();
			userModel.setNickName(nickName);
			UserService.getInstance(mApp).saveOrUpdate(userModel);
			baseResp.setStatus("0");
		} else {
			baseResp.setStatus("-1");
		}
		return baseResp;
	}

}
