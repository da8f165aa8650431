/*
 * Entry point for account work. Each instance method builds one server task with the shared MyApp,
 * sets its parameters and executes it, and the callback receives the ApiResult. The single
 * instance is made by init, or lazily by getInstance. Login state and the stored user are read
 * straight from AccountHelper and UserService. The static login starts Changyan authorization
 * instead of calling the app server.
 */
package com.zenlanor.fz.embarrassedpic;

import android.app.Activity;

import com.sohu.changyan.Changyan;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.zenlanor.fz.embarrassedpic.task.AvatarSaveTask;
import com.zenlanor.fz.embarrassedpic.task.CurrentUserTask;
import com.zenlanor.fz.embarrassedpic.task.EditUserTask;
import com.zenlanor.fz.embarrassedpic.task.IsOpenTask;
import com.zenlanor.fz.embarrassedpic.task.LoginTask;
import com.zenlanor.fz.embarrassedpic.task.LogoutTask;
import com.zenlanor.fz.embarrassedpic.task.RegisterTask;
import com.zenlanor.fz.embarrassedpic.task.SysTimeTask;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

/**
 * The account jobs of the app: login, registration, the user's name and portrait.
 */
public final class AccountApi {

	/**
	 * Shared by all callers; init replaces it, so an instance fetched earlier keeps its own app.
	 */
	private static AccountApi instance;

	final MyApp app;

	private AccountApi(MyApp app) {
		this.app = app;
	}

	public static void init(MyApp app) {
		instance = new AccountApi(app);
	}

	/**
	 * The app argument is used only when no instance exists yet; after that it is ignored and the
	 * first app stays.
	 */
	public static AccountApi getInstance(MyApp app) {
		if (instance == null) {
			init(app);
		}
		return instance;
	}

	/** 获取服务器时间，data 为 SysTimeInfo */
	public void getSysTime(ResultCallback<ApiResult> callback) {
		SysTimeTask.create(callback, app).execute();
	}

	/** 用帐号和签名登录应用服务器，成功后用户存入本地库 */
	public void login(String loginId, String sign, int platformType, ResultCallback<ApiResult> callback) {
		// A new task per call, so parameters from one login never mix with another that is still
		// running.
		LoginTask task = LoginTask.create(callback, app);
		task.setCredentials(loginId, sign, platformType);
		task.execute();
	}

	/** 畅言平台授权，结果以请求码 CYOAuthApi.OAUTH_RESULT_CODE 回到 activity */
	public static void login(int whichLogin, Activity activity) {
		Changyan.getInstance().getOAuthApi().startAuthorize(whichLogin, activity);
	}

	public static boolean isLoggedIn(MyApp app) {
		return AccountHelper.isLoggedIn(app);
	}

	/** 判断用户是否已注册，value 为 "1" 时已注册 */
	public void checkRegister(ResultCallback<ApiResult> callback, String userName) {
		IsOpenTask task = IsOpenTask.create(callback, app);
		task.setUserName(userName);
		task.execute();
	}

	/** 注册用户，头像为 Base64 编码的图片 */
	public void register(UserModel user, String avatar, ResultCallback<ApiResult> callback) {
		RegisterTask task = RegisterTask.create(callback, app);
		task.setRegisterParams(user, avatar);
		task.execute();
	}

	public void logout(ResultCallback<ApiResult> callback) {
		LogoutTask.create(callback, app).execute();
	}

	/** 上传头像，data 为 Base64 编码的图片 */
	public void uploadPortrait(String data, ResultCallback<ApiResult> callback) {
		AvatarSaveTask task = new AvatarSaveTask(callback, app);
		task.setAvatarData(data);
		task.execute();
	}

	public void modifyNickName(String nickName, ResultCallback<ApiResult> callback) {
		EditUserTask task = new EditUserTask(callback, app);
		task.setNickName(nickName);
		task.execute();
	}

	/** 从服务器取当前用户并存入本地库 */
	public void getUserInfo(ResultCallback<ApiResult> callback) {
		new CurrentUserTask(callback, app).execute();
	}

	/** 当前登录用户绑定的平台；没有用户时为 null */
	public AccountInfo getAccountInfo() {
		UserModel user = UserService.getInstance(app).find();
		// Example: a stored user with platform type 3 gives an AccountInfo with the qq icon and
		// label; a type outside 2, 3, 6 and 8 still gives an object, with icon and label at 0.
		return user == null || user.getPlatformType() == null ? null : new AccountInfo(user.getPlatformType());
	}
}
