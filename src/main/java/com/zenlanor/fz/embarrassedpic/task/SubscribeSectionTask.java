/*
 * Subscribes to sections and marks the first of them enabled locally. When a user is logged in,
 * baseDoInBackground sends all given ids with the stored access token to subscribe, and updates
 * the local row only if that call succeeds. When logged out, no request is made and the local row
 * is updated directly. Both paths set enabled to true and the subscription time to when the task
 * ran. Status is "0" unless the logged-in call fails.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.main.SubscribeRequest;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.utils.UserUtils;

import java.util.Date;

public class SubscribeSectionTask extends BaseTask<Void, Void, Void> {

	private MyApp mApp;
	/**
	 * Must hold at least one id; only sectionIds[0] drives the local update, and an empty array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private Long[] sectionIds;
	
	public SubscribeSectionTask(HttpCallBack<BaseResp> iCall, MyApp app, Long[] submitSections) {
		super(iCall, app);
		this.mApp = app;
		this.sectionIds= submitSections;
	}
	
	public static SubscribeSectionTask newInstance(HttpCallBack<BaseResp> iCall, MyApp app, Long[] submitSections) {
		return new SubscribeSectionTask(iCall, app, submitSections);
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp resp = new BaseResp();
		// Taken once at the start, so the stored time is when the task began, not when the
		// response arrived.
		Date date = new Date();
		if(UserUtils.isLogined(mApp))
		{
			SubscribeRequest request = new SubscribeRequest();
			OAuth2AccessToken accessToken = UserUtils.getAccessToken(mApp);
			if(accessToken != null) {
				request.setAccessToken(accessToken.getAccessToken());
			}
			
			// The whole array goes to the server, unlike the local update below.
			request.setSections(sectionIds);
			BaseServiceResponse<?> response = mApp.getService().subscribe(request);
			if(response.isSuccessful()){
				SectionModel model = SectionService.getInstance(mApp).findBySectionId(sectionIds[0]);
				if(model != null)
				{
					model.setEnabled(true);
					model.setSubscripeTime(date);
				}
				SectionService.getInstance(mApp).saveOrUpdate(model);
			    resp.setStatus("0");
			}else{
				resp.setStatus("-1");
			}
		}
		else
		{
			// Logged out, subscribing is purely local and reports "0" without any network call.
			SectionModel model = SectionService.getInstance(mApp).findBySectionId(sectionIds[0]);
			if(model != null)
			{
				model.setEnabled(true);
				model.setSubscripeTime(date);
			}
			SectionService.getInstance(mApp).saveOrUpdate(model);
			resp.setStatus("0");
		}
		return resp;
	}
}
