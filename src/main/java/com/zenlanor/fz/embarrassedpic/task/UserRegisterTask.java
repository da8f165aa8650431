/*
 * Registers a user with the service and stores the created account locally. setParams must supply
 * the UserModel and avatar before the task runs. baseDoInBackground sends the user name, nick name
 * and avatar in a RegisterRequest. On success it converts the returned UserInfo into a new
 * UserModel and copies the token and platform type from the caller's model over it. The result is
 * then saved or updated through UserService.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.UserInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.user.RegisterRequest;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;

public class UserRegisterTask extends BaseTask<Void, Void, Void> {

	private UserModel model;
	private String avatar;
	private MyApp mApp;
	
	public UserRegisterTask(HttpCallBack<BaseResp> iCall, MyApp app) {
		super(iCall, app);
		this.mApp = app;
	}
	
	public static UserRegisterTask newInstance(HttpCallBack<BaseResp> iCall, MyApp app){
		return new UserRegisterTask(iCall, app);
	}
	
	public void setParams(UserModel model, String avatar) {
		this.model = model;
		this.avatar = avatar;
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp resp = new BaseResp();
		RegisterRequest request = new RegisterRequest();
		request.setAvatar(avatar);
		// model must be non-null; running the task without setParams throws NullPointerException
		// here.
		request.setUserName(model.getUserName());
		request.setNickName(model.getNickName());
		
		BaseServiceResponse<UserInfo> userResp = mApp.getService().register(request);
		if(userResp.isSuccessful()) {
			UserInfo userInfo = userResp.getData();
			UserModel usermodel = UserModel.converter(userInfo);
			// These two values come from the caller's model, not from the registration response.
			usermodel.setChangyanToken(model.getChangyanToken());
			usermodel.setPlatformType(model.getPlatformType());
			UserService.getInstance(mApp).saveOrUpdate(usermodel);
			resp.setStatus("0");
		}else{
			resp.setStatus("-1");
		}
		
		return resp;
	}

}
