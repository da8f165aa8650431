/*
 * Cancels a section subscription, on the server first when signed in and then in the local table.
 * The whole id array is sent to the server, but only the local row of the first id is changed.
 * Signed in, the row is disabled only after the server accepts, and a failure gives "-1"; signed
 * out, the row is disabled and its default flag cleared, and the state is always "0".
 */
package com.zenlanor.fz.embarrassedpic.task;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.main.UnsubscribeRequest;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;

public final class UnsubscribeTask extends BaseTask {

	private MyApp app;
	/**
	 * Must hold at least one id, since both branches read element 0.
	 */
	private Long[] sectionIds;

	private UnsubscribeTask(ResultCallback<ApiResult> callback, MyApp app,
			Long[] sectionIds) {
		super(callback);
		this.app = app;
		this.sectionIds = sectionIds;
	}

	public static UnsubscribeTask create(ResultCallback<ApiResult> callback,
			MyApp app, Long[] sectionIds) {
		return new UnsubscribeTask(callback, app, sectionIds);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ApiResult result = new ApiResult();
		// 1. 先关闭服务端订阅
		// 已经登录了的用户
		if (AccountHelper.isLoggedIn(app)) {
			final UnsubscribeRequest request = new UnsubscribeRequest();
			OAuth2AccessToken token = app.getService().getAccessToken();
			if (token != null) {
				request.setAccessToken(token.getAccessToken());
			}
			request.setSections(sectionIds);
			// Doing the local change only after this succeeds keeps a rejected request from
			// disabling the section locally.
			if (app.getService().unsubscribe(request).isSuccessful()) {
				// 服务端成功-》本地取消
				SectionModel sectionModel = SectionService.getInstance(app)
						.findBySectionId(sectionIds[0]);
				if (sectionModel != null) {
					// This branch leaves the default flag as it was.
					sectionModel.setEnabled(false);
				}
				SectionService.getInstance(app).saveOrUpdate(sectionModel);
				result.state = "0";
			} else {
				result.state = "-1";
			}
		} else {
			// 没有登录的用户直接取消订阅
			// 本地直接取消订阅
			SectionModel sectionModel = SectionService.getInstance(app)
					.findBySectionId(sectionIds[0]);
			if (sectionModel != null) {
				sectionModel.setEnabled(false);
				// Only the signed-out branch clears the default flag along with disabling the row.
				sectionModel.setDefaultSection(false);
			}
			SectionService.getInstance(app).saveOrUpdate(sectionModel);
			result.state = "0";
		}
		return result;
	}

}
