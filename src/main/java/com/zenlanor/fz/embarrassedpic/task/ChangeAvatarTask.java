/*
 * Uploads a new avatar for the signed-in user. setParams stores the avatar data, and
 * baseDoInBackground wraps it in an AvatarSaveRequest with the current access token and maps the
 * service result to status "0" or "-1".
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.api.model.user.AvatarSaveRequest;
import com.zenlanor.fz.embarrassedpic.utils.UserUtils;

/**
 * 
 * 类 名 称：ChangeAvatarTask 
 * 内容摘要: [编辑头像]
 */
public class ChangeAvatarTask extends BaseTask<Void, Void, Void> {
	
	/**
	 * 头像文件流
	 */
	private String avatar;
	
	private MyApp mApp;

	public ChangeAvatarTask(HttpCallBack<BaseResp> iCall, MyApp application) {
		super(iCall, application);
		this.mApp = application;
	}
	
	public void setParams(String avatar) {
		this.avatar = avatar;
	}
	
	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp baseResp = new BaseResp();
		AvatarSaveRequest request = new AvatarSaveRequest();
		OAuth2AccessToken oAuth2Token = UserUtils.getAccessToken(mApp);
		// When no token is found the request is still sent, just without an access token.
		if (oAuth2Token != null) {
			request.setAccessToken(oAuth2Token.getAccessToken());
		}
		request.setData(avatar);
		BaseServiceResponse<?> resp = mApp.getService().avatarSave(request);
		// No local user record is touched here; only the status is returned.
		if (resp.isSuccessful()) {
			baseResp.setStatus("0");
		} else {
			baseResp.setStatus("-1");
		}
		return baseResp;
	}
}
