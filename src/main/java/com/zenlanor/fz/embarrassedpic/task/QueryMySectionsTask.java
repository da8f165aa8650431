/*
 * Fetches the logged-in user's subscribed sections from the service and reflects them in the local
 * section table. baseDoInBackground builds an AuthRequest with the stored access token when one
 * exists and calls getMySection. On success, if a user is logged in, it first disables every local
 * section, then re-enables and timestamps each returned section that already exists locally. The
 * returned BaseResp has status "0" when the call succeeds and "-1" otherwise.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.SectionInfo;
import com.zenlanor.fz.embarrassedpic.api.model.AuthRequest;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.utils.UserUtils;

import java.util.Date;

public class QueryMySectionsTask extends BaseTask<Void, Void, Void> {

	private MyApp mApp;
	
	private QueryMySectionsTask(HttpCallBack<? extends BaseResp> iCall, MyApp app) {
		super(iCall, app);
		this.mApp = app;
	}
	
	public static QueryMySectionsTask newInstance(HttpCallBack<? extends BaseResp> iCall, MyApp app) {
		return new QueryMySectionsTask(iCall, app);
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp resp = new BaseResp();
		AuthRequest request = new AuthRequest();
		OAuth2AccessToken accessToken = UserUtils.getAccessToken(mApp);
		// With no stored token the request is still sent, just without an access token.
		if(accessToken != null){
			request.setAccessToken(accessToken.getAccessToken());
		}
		
		BaseServiceResponse<SectionInfo[]> response = mApp.getService().getMySection(request);
		if(response.isSuccessful()){
			SectionInfo[] infos = response.getData();
			if(UserUtils.isLogined(mApp)){
				// Disabling everything first means any local section absent from the response ends
				// up disabled; only the returned ones are switched back on below.
				SectionService.getInstance(mApp).disableAllSections();
				for(int i= infos.length-1; i>=0; i--){
					// A returned id with no local row is skipped, not created.
					SectionModel model = SectionService.getInstance(mApp).findBySectionId(infos[i].getID());
					if(model != null){
						Date date = new Date();
						model.setSubscripeTime(date);
						model.setEnabled(true);
						SectionService.getInstance(mApp).saveOrUpdate(model);
					}
				}
			}
			// "0" is set even when no user is logged in and nothing was written locally.
			resp.setStatus("0");
		}else{
			resp.setStatus("-1");
		}
		return resp;
	}

}
