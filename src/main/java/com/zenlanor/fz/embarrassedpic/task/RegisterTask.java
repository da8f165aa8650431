/*
 * Registers a user with the backend and keeps the created account locally. Callers get an instance
 * through create and must call setRegisterParams before running it, because doInBackground reads
 * the user name and nick name from the stored model. On success the server's UserInfo is
 * converted, the caller's third-party login fields are copied onto it, and the row is saved; "0"
 * means saved, "-1" a failed call.
 */
package com.zenlanor.fz.embarrassedpic.task;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.UserInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.user.RegisterRequest;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

public final class RegisterTask extends BaseTask {

	/**
	 * Input model from setRegisterParams; besides the names, its token and platform type are
	 * carried into the saved record.
	 */
	private UserModel user;
	private String avatar;

	private MyApp app;

	private RegisterTask(ResultCallback<ApiResult> callback, MyApp app) {
		super(callback);
		this.app = app;
	}

	public static RegisterTask create(ResultCallback<ApiResult> callback,
			MyApp app) {
		return new RegisterTask(callback, app);
	}

	public final void setRegisterParams(UserModel user, String avatar) {
		this.user = user;
		this.avatar = avatar;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ApiResult result = new ApiResult();
		final RegisterRequest request = new RegisterRequest();
		request.setAvatar(avatar);
		// A null user here throws, which is why setRegisterParams has to run first.
		request.setUserName(user.getUserName());
		request.setNickName(user.getNickName());
		BaseServiceResponse<UserInfo> response = app.getService()
				.register(request);
		if (response.isSuccessful()) {
			UserInfo userInfo = response.getData();
			// 补上第三方平台登录的字段
			UserModel userModel = UserModel.converter(userInfo);
			// Copied after conversion, so the caller's values replace whatever the converter set
			// for these two fields.
			userModel.setChangyanToken(user.getChangyanToken());
			userModel.setPlatformType(user.getPlatformType());
			UserService.getInstance(app).saveOrUpdate(userModel);
			result.state = "0";
		} else {
			result.state = "-1";
		}
		return result;
	}

}
