/*
 * Singleton that re-checks the stored user each time it is notified. setNetworkState records
 * connectivity. When the state is 0, notifyChanged restores the user's token and any saved
 * passport into Changyan's OAuth API, then starts the server-time request whose callback leads to
 * login. Registered observers are notified in every case. Only the first app and activity passed
 * to getInstance are kept.
 */
package com.zenlanor.fz.embarrassedpic.manager;

import android.app.Activity;

import cn.draberex.framework.base.BaseObservable;
import cn.draberex.framework.utils.ObjectFiles;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.sohu.changyan.Changyan;
import com.sohu.changyan.model.response.CYUserInfoResponse;

/**用户登录管理器**/
public final class UserLoginManager extends BaseObservable {
	MyApp app;
	private static UserLoginManager instance;
	static final Object lock = new Object();
	private Activity activity;

	/** 网络状态:为0有网络连接，为1无网络连接 */
	private int networkState = 0;

	private UserLoginManager(MyApp app, Activity activity) {
		this.app = app;
		this.activity = activity;
	}

	public static UserLoginManager getInstance(MyApp app,Activity activity) {
		synchronized (lock) {
			if (instance == null) {
				instance = new UserLoginManager(app,activity);
			}
		}
		return instance;
	}

	/** 用户登录校验 */
	@Override
	public final void notifyChanged() {
		// Any value other than 0, such as the 1 that ConnectivityReceiver sets when offline, skips
		// the login step.
		boolean isNetConnected = networkState == 0;
		if (isNetConnected) {
			//如果本地有用户信息，则直接调用服务器进行校验
			UserModel user = UserService.getInstance(app).find();
			if (user != null) {
				Changyan.getInstance().getOAuthApi()
						.setCYAccessToken(user.getChangyanToken());

				// The saved passport is optional; without one under k_passport only the access
				// token is set.
				Object object = ObjectFiles.readObject(activity, "k_passport");
				if (object != null) {
					CYUserInfoResponse passport = (CYUserInfoResponse)object;
					Changyan.getInstance().getOAuthApi()
							.setUser(passport);
				}

				AccountApi.getInstance(app).getSysTime(new SysTimeResultCallback(this));
			}
		}
		super.notifyChanged();
	}

	/** 设置网络状态标识 */
	public final void setNetworkState(int networkState) {
		this.networkState = networkState;
	}
}
