/*
 * Looks up avatars for a batch of users, given both as app user ids and as account names.
 * setParams stores the two arrays, which go unchanged into a GetAvatarsRequest, and the returned
 * avatar array becomes the result object with status "0".
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.UserAvatersInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.user.GetAvatarsRequest;

/**
 * 查询用户头像
 */
public class QueryAvatarsTask extends BaseTask<Void, Void, Void> {
	//用户id列表
	private Long[] userids;
	
	//用户名列表
	private String[] userNames;
	
	private MyApp mApp;
	
	private QueryAvatarsTask(HttpCallBack<? extends BaseResp> iCall, MyApp application) {
		super(iCall, application);
		this.mApp = application;
	}
	
	public static QueryAvatarsTask newInstance(HttpCallBack<? extends BaseResp> icall, MyApp application) {
		return new QueryAvatarsTask(icall, application);
	}
	
	//注意用户id和name sample
	//userids: 玩图id1，2，3
	//userNames: 通行证name1，2，3
	public void setParams(Long[] userids, String[] userNames) {
		// Both arrays are passed on as given; nothing here checks that they are non-null or of
		// matching length.
		this.userids = userids;
		this.userNames = userNames;
	}
	
	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp baseResp = new BaseResp();
		GetAvatarsRequest request = new GetAvatarsRequest();
		request.setUserIds(userids);
		request.setUserNames(userNames);
		BaseServiceResponse<UserAvatersInfo[]> resp = mApp.getService().getAvatars(request);
		if (resp.isSuccessful()) {
			UserAvatersInfo[] data = resp.getData();
			// The data array is stored even when it is null; on failure no object is set and
			// status is "-1".
			baseResp.setObj(data);
			baseResp.setStatus("0");
		} else {
			baseResp.setStatus("-1");
		}
		return baseResp;
	}

}
