package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;
import cn.draberex.framework.tools.StringUtil;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.IsOpenInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.user.IsOpenRequest;

/**
 * 查询用户名是否已注册
 */
public class QueryAccountIsRegisterTask extends BaseTask<Void, Void, Void> {
	//1 已注册
	private static final int REGISTED = 1;
	
	/**
	 * 用户名
	 */
	private String userId;
	
	private MyApp mApp;
	
	public QueryAccountIsRegisterTask(HttpCallBack<BaseResp> iCall,
			MyApp application) {
		super(iCall, application);
		this.mApp = application;
	}
	
	public void setParams(String userId) {
		this.userId = userId;
	}
	
	public static QueryAccountIsRegisterTask newInstance(HttpCallBack<BaseResp> iCall, MyApp application) {
		return new QueryAccountIsRegisterTask(iCall, application);
	}

	/**
	 * Data codes are "0" when no user name is set, in which case no request is made, "1" when the
	 * name is registered and "2" when it is free. Status "-1" is set only when the service call
	 * fails or answers with no data.
	 */
	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp baseResp = new BaseResp();
		IsOpenRequest request = new IsOpenRequest();
		if (!StringUtil.isEmpty(userId)) {
			request.setUserName(userId);
			BaseServiceResponse<IsOpenInfo> resp = mApp.getService().isOpen(request);
			if (resp.isSuccessful() && resp.getData() != null) {
				IsOpenInfo data = resp.getData();
				// Any result other than REGISTED counts as available.
				if (data.getResult() == REGISTED) {
					baseResp.setData("1"); //已注册
				} else {
					baseResp.setData("2"); //可用
				}
				baseResp.setStatus("0");
			} else {
				baseResp.setStatus("-1");
			}
		} else {
			baseResp.setStatus("0");
			baseResp.setData("0"); //面板初始化
		}
		return baseResp;
	}

}
