/*
 * Unsubscribes from sections and marks the first of them disabled locally. When a user is logged
 * in, baseDoInBackground sends every given id with the stored access token to unsubscribe, and
 * updates the local row only if that succeeds. When logged out, it skips the network and edits the
 * row directly. The logged-out path also clears the row's default-section flag, which the
 * logged-in path leaves unchanged.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.main.UnsubscribeRequest;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.utils.UserUtils;

public class UnSubcribeSectionTask extends BaseTask<Void, Void, Void> {

	private MyApp mApp;
	
	/**
	 * Needs at least one element; only index 0 drives the local update, and an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Long[] sectionIds;
	
	private UnSubcribeSectionTask(HttpCallBack<BaseResp> iCall, MyApp app, Long[] unSubscribeSections) {
		super(iCall, app);
		this.mApp = app;
		this.sectionIds = unSubscribeSections;
	}
	
	public static UnSubcribeSectionTask newInstance(
			HttpCallBack<BaseResp> iCall, MyApp app, Long[] unSubscribeSections) {
		return new UnSubcribeSectionTask(iCall, app, unSubscribeSections);
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp resp = new BaseResp();
		if(UserUtils.isLogined(mApp))
		{
			UnsubscribeRequest request = new UnsubscribeRequest();
			OAuth2AccessToken accessToken = UserUtils.getAccessToken(mApp);
			if(accessToken != null) {
				request.setAccessToken(accessToken.getAccessToken());
			}
			
			// All ids are sent to the server, not just the first.
			request.setSections(sectionIds);
			BaseServiceResponse<?> response = mApp.getService().unsubscribe(request);
			if(response.isSuccessful()){
				
				SectionModel model = SectionService.getInstance(mApp).findBySectionId(sectionIds[0]);
				if(model != null)
				{
					model.setEnabled(false);
				}
				SectionService.getInstance(mApp).saveOrUpdate(model);
			    resp.setStatus("0");
			}else{
				// On failure the local row is left untouched.
				resp.setStatus("-1");
			}
		}
		else
		{
			// Logged out, unsubscribing is local only, so status is "0" with no network call.
			SectionModel model = SectionService.getInstance(mApp).findBySectionId(sectionIds[0]);
			if(model != null)
			{
				model.setEnabled(false);
				model.setDefaultSection(false);
			}
			SectionService.getInstance(mApp).saveOrUpdate(model);
			resp.setStatus("0");
		}
		return resp;
	}

}
