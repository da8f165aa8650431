/*
 * Gathers user-account actions behind one shared instance. Each network action builds a task,
 * passes it its arguments and the caller's HttpCallBack, then calls execute, so the caller gets
 * the outcome only through that callback. The Changyan access token is kept in shared preferences.
 * The stored user record drives both the static login check and the platform lookup. The login
 * check is static and takes the application itself, so it can run before any instance exists.
 */
package com.zenlanor.fz.embarrassedpic.bo;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;
import cn.draberex.framework.tools.SharedPreferencesUtil;
import cn.draberex.framework.tools.StringUtil;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.activity.AuthActivity;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.zenlanor.fz.embarrassedpic.task.AutoLoginTask;
import com.zenlanor.fz.embarrassedpic.task.ChangeAvatarTask;
import com.zenlanor.fz.embarrassedpic.task.ChangeNickNameTask;
import com.zenlanor.fz.embarrassedpic.task.LogoutTask;
import com.zenlanor.fz.embarrassedpic.task.QueryAccountIsRegisterTask;
import com.zenlanor.fz.embarrassedpic.task.QuerySystemTimeTask;
import com.zenlanor.fz.embarrassedpic.task.QueryUserInfoTask;
import com.zenlanor.fz.embarrassedpic.task.UserRegisterTask;
import com.zenlanor.fz.embarrassedpic.utils.UserUtils;
import com.sohu.changyan.Changyan;

public class UserCenterBo {
	/**
	 * Single shared instance, created lazily under syncObject by newInstance.
	 */
	private static UserCenterBo bo = null;
	static Object syncObject = new Object();
	private MyApp mApp;

	private UserCenterBo(MyApp mApp) {
		this.mApp = mApp;
	}

	/**
	 * Only the first call's mApp is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static UserCenterBo newInstance(MyApp mApp) {
		synchronized (syncObject) {
			if (bo == null) {
				bo = new UserCenterBo(mApp);
			}
		}
		return bo;
	}

	/**
	 * 畅言平台授权
	 * 
	 * @param platform_id
	 * @param act
	 */
	public void authorite(int platform_id, Activity act) {
		// Passes platform_id and act straight to the Changyan OAuth API's startAuthorize; nothing
		// is stored here.
		Changyan.getInstance().getOAuthApi()
				.startAuthorize(platform_id, act);
	}

	/**
	 * 判断该账户是否注册过
	 * 
	 * @param icall
	 * @param userId
	 */
	public void queryAccountIsRegister(HttpCallBack<BaseResp> icall,
			String userId) {
		QueryAccountIsRegisterTask task = QueryAccountIsRegisterTask
				.newInstance(icall, mApp);
		// Parameters are set before execute so the task runs with them; the same pattern holds for
		// the other task-backed methods.
		task.setParams(userId);
		task.execute();
	}

	/**
	 * 用户注册
	 * 
	 * @param model
	 * @param avatar
	 * @param icall
	 */
	public void register(UserModel model, String avatar,
			HttpCallBack<BaseResp> icall) {
		UserRegisterTask task = UserRegisterTask.newInstance(icall, mApp);
		task.setParams(model, avatar);
		task.execute();
	}

	/**
	 * 自动登录逻辑
	 * 
	 * @param userName
	 * @param password
	 * @param passportType
	 * @param icall
	 */
	public void autoLogin(String userName, String password, int passportType,
			HttpCallBack<BaseResp> icall) {
		AutoLoginTask task = AutoLoginTask.newInstance(icall, mApp);
		task.setParams(userName, password, passportType);
		task.execute();
	}

	/**
	 * 更换头像
	 * 
	 * @param avatar
	 * @param icall
	 */
	public void changeAvatar(String avatar, HttpCallBack<BaseResp> icall) {
		ChangeAvatarTask task = new ChangeAvatarTask(icall, mApp);
		task.setParams(avatar);
		task.execute();
	}

	/**
	 * 更换昵称
	 * 
	 * @param nickName
	 * @param icall
	 */
	public void changeNickName(String nickName, HttpCallBack<BaseResp> icall) {
		ChangeNickNameTask task = new ChangeNickNameTask(icall, mApp);
		task.setParams(nickName);
		task.execute();
	}

	/**
	 * 获取系统时间
	 * 
	 * @param icall
	 */
	public void querySysTime(HttpCallBack<BaseResp> icall) {
		QuerySystemTimeTask.newInstance(icall, mApp).execute();
	}

	/**
	 * 用户登出
	 * 
	 * @param icall
	 */
	public void logout(HttpCallBack<BaseResp> icall) {
		LogoutTask.newInstance(icall, mApp).execute();
	}

	public void setChangyanToken(String token) {
		// An empty token is ignored, so a previously saved token stays in place.
		if (!StringUtil.isEmpty(token)) {
			SharedPreferencesUtil.setValue(mApp, "k_access_token", token);
		}
	}

	public String getChangyanToken() {
		// Reads the same key that setChangyanToken writes.
		return SharedPreferencesUtil.getValue(mApp, "k_access_token");
	}

	/**
	 * 查询用户信息
	 * 
	 * @param icall
	 */
	public void queryUserInfo(HttpCallBack<BaseResp> icall) {
		QueryUserInfoTask task = new QueryUserInfoTask(icall, mApp);
		task.execute();
	}

	/**
	 * Returns true at once when UserUtils reports a login; otherwise it shows a toast, opens
	 * AuthActivity and returns false.
	 */
	public static boolean isLogined(MyApp mApp) {
		boolean isLogined = false;
		isLogined = UserUtils.isLogined(mApp);
		if (!isLogined) {
			UserModel user = UserService.getInstance(mApp).find();
			// A stored user whose token has expired is wiped with clearAll after the expiry toast;
			// with no stored user, or an unexpired one, only the not-logged-in toast shows.
			if (user != null && UserUtils.isExpire(user.getCyTokenExpireTime())) {
				Toast.makeText(mApp,
						R.string.user_login_token_expire_tips, Toast.LENGTH_SHORT)
						.show();
				UserService.getInstance(mApp).clearAll();
			} else {
				Toast.makeText(mApp,
						R.string.user_login_null_tips, Toast.LENGTH_SHORT)
						.show();
			}
			Intent intent = new Intent(
					mApp.getApplicationContext(),
					AuthActivity.class);
			// The activity is started from the application context, not an Activity, so the
			// new-task flag is needed or Android rejects the start.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mApp.startActivity(intent);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when no user is stored. Types 2, 3, 6 and 8 get their share label, login
	 * drawable and type id; any other type yields a non-null object whose fields stay 0.
	 */
	public LoginPlatformType getLoginedPlatformType() {
		UserModel user = UserService.getInstance(mApp).find();
		LoginPlatformType type = null;
		if (user != null) {
			type = new LoginPlatformType();
			int platformType = user.getPlatformType();
			switch (platformType) {
			case 2:
				type.label = R.string.album_share_weibo;
				type.platformId = R.drawable.login_auth_weibo;
				type.typeId = 2;
				break;
			case 3:
				type.label = R.string.album_share_qq;
				type.platformId = R.drawable.login_auth_qq;
				type.typeId = 3;
				break;
			case 6:
				type.label = R.string.album_share_renren;
				type.platformId = R.drawable.login_auth_renren;
				type.typeId = 6;
				break;
			case 8:
				type.label = R.string.album_share_douban;
				type.platformId = R.drawable.login_auth_douban;
				type.typeId = 8;
				break;
			}
		}
		return type;
	}

	/**
	 * label holds a string resource, platformId a drawable resource, typeId the raw platform type.
	 */
	public class LoginPlatformType {
		public int label;
		public int platformId;
		public int typeId;
	}
}
