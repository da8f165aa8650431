/*
 * Subscribes to sections, on the server for signed-in users and locally for everyone. The whole id
 * array goes to the server, but the local update touches only the row of the first id, enabling it
 * and stamping the subscribe time. Signed-out users skip the server and always get "0"; signed-in
 * users get "-1" when the server call fails, and then the local row is not touched.
 */
package com.zenlanor.fz.embarrassedpic.task;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.main.SubscribeRequest;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

import java.util.Date;

public final class SubscribeTask extends BaseTask {

	private MyApp app;
	/**
	 * Must hold at least one id, since both branches read element 0.
	 */
	private Long[] sectionIds;

	private SubscribeTask(ResultCallback<ApiResult> callback, MyApp app,
			Long[] sectionIds) {
		super(callback);
		this.app = app;
		this.sectionIds = sectionIds;
	}

	public static SubscribeTask create(ResultCallback<ApiResult> callback,
			MyApp app, Long[] sectionIds) {
		return new SubscribeTask(callback, app, sectionIds);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ApiResult result = new ApiResult();
		// Taken once before any call, so the stored subscribe time is when the task started, not
		// when the server answered.
		Date now = new Date();
		// 已经登录了的用户
		if (AccountHelper.isLoggedIn(app)) {
			final SubscribeRequest request = new SubscribeRequest();
			OAuth2AccessToken token = app.getService().getAccessToken();
			if (token != null) {
				request.setAccessToken(token.getAccessToken());
			}
			request.setSections(sectionIds);
			// The local row changes only after the server accepts, so a rejected request leaves
			// the table as it was.
			if (app.getService().subscribe(request).isSuccessful()) {
				SectionModel sectionModel = SectionService.getInstance(app)
						.findBySectionId(sectionIds[0]);
				if (sectionModel != null) {
					sectionModel.setEnabled(true);
					sectionModel.setSubscripeTime(now);
				}
				SectionService.getInstance(app).saveOrUpdate(sectionModel);
				result.state = "0";
			} else {
				result.state = "-1";
			}
		} else {
			// 没有登录的用户直接在本地订阅
			SectionModel sectionModel = SectionService.getInstance(app)
					.findBySectionId(sectionIds[0]);
			if (sectionModel != null) {
				sectionModel.setEnabled(true);
				sectionModel.setSubscripeTime(now);
			}
			SectionService.getInstance(app).saveOrUpdate(sectionModel);
			// The signed-out path has no failing step, so it reports "0" unconditionally.
			result.state = "0";
		}
		return result;
	}

}
