/*
 * Fetches the signed-in user's subscribed sections and marks them in the local section table. It
 * sends the current access token if there is one. On success and when logged in, it unsubscribes
 * every local section and then re-enables each one the server returned, stamping it with the
 * current time. The state is "0" whenever the request succeeds, even if nothing was written
 * locally.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.base.BaseTask;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.SectionInfo;
import com.zenlanor.fz.embarrassedpic.api.model.AuthRequest;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.oauth2.OAuth2AccessToken;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;

import java.util.Date;

/**
 *类说明：获取我的分类 
 */
public final class MySectionTask extends BaseTask {

    private MyApp app;
	
	private MySectionTask(ResultCallback<? extends ApiResult> callback,MyApp app) {
		super(callback);
		this.app = app;
	}

	public final static MySectionTask create(ResultCallback<? extends ApiResult> callback,MyApp app) {
		return new MySectionTask(callback,app);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
	    ApiResult apiResult = new ApiResult();
	    AuthRequest authRequest = new AuthRequest();
	    OAuth2AccessToken accessToken = app.getService().getAccessToken();
        if(accessToken != null) {
            authRequest.setAccessToken(accessToken.getAccessToken());
        }
	    BaseServiceResponse baseServiceResponse = app.getService().getMySection(authRequest);
	    if(baseServiceResponse.isSuccessful()) {
	        SectionInfo []sectionInfo = (SectionInfo []) baseServiceResponse.getData();
	        /**
	         * 已登录用户获取的分类信息保存到本地数据库
	         * 1.首先将数据库所有分类设置为未订阅
	         * 2.循环分类列表，通过分类ID更新本地对应的分类（需要更新的字段：订阅时间，是否订阅）
	         */
	        if(AccountHelper.isLoggedIn(app)) {
	            // Every local section is disabled first, so a section missing from the server's
	            // list ends up unsubscribed.
	            SectionService.getInstance(app).disableAllSections();
	            // The loop runs from last to first, so the first array entry is stamped last.
	            for(int i = sectionInfo.length - 1; i >= 0 ; i--) {
                    SectionModel sectionModel = SectionService.getInstance(app).findBySectionId(sectionInfo[i].getID());
                    // Section IDs from the server that have no local row are skipped; no new rows
                    // are created.
                    if(sectionModel != null) {
                        sectionModel.setSubscripeTime(new Date());
                        sectionModel.setEnabled(true);
                        SectionService.getInstance(app).saveOrUpdate(sectionModel);
                    }
                }
	        }
	        apiResult.state = "0";
	    }  else {
            apiResult.state = "-1";
	    }
	    return apiResult;
	}
}
