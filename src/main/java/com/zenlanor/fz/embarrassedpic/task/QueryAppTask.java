/*
 * Fetches the recommended app links for one photo set and returns them as a list in an
 * AppRecommandResp. The photo set id is fixed at construction, and page index 0 and page size -1
 * are fixed fields of this task, so each run sends the same request.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.QueryLinkInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.main.QueryLinkRequest;
import com.zenlanor.fz.embarrassedpic.resp.AppRecommandResp;

import java.util.Arrays;
import java.util.List;

public class QueryAppTask extends BaseTask<Void, Void, Void> {
	private int PAGESIZE = -1;
	private int pageIndex = 0;

	private Long photosID;
	private MyApp mApp;

	public QueryAppTask(HttpCallBack<AppRecommandResp> iCall, MyApp application, Long photosId) {
		super(iCall, application);
		this.mApp = application;
		this.photosID = photosId;
	}

	@Override
	protected BaseResp baseDoInBackground() {
		QueryLinkRequest queryLinkRequest = new QueryLinkRequest();
		queryLinkRequest.setPageIndex(pageIndex);
		queryLinkRequest.setPageSize(PAGESIZE);
		queryLinkRequest.setPhotosID(photosID);
		AppRecommandResp baseResp = new AppRecommandResp();
		BaseServiceResponse<QueryLinkInfo> resp = mApp.getService().queryLink(queryLinkRequest);
		// Status "0" needs a successful response with both data and a link list. Every other case
		// gives "-1" with the service error message as description.
		if (resp.isSuccessful()) {
			QueryLinkInfo temp = resp.getData();
			if (temp != null) {
				LinkInfo[] list = temp.getList();
				if (list != null) {
					// Arrays.asList wraps the array in a fixed-size list, so links cannot be added
					// to or removed from it.
					List<LinkInfo> linkList = Arrays.asList(list);
					baseResp.setStatus("0");
					baseResp.setDesc(resp.getMessage());
					baseResp.setList(linkList);
				} else {
					baseResp.setStatus("-1");
					baseResp.setDesc(resp.getErrorMessage());
				}
			} else {
				baseResp.setStatus("-1");
				baseResp.setDesc(resp.getErrorMessage());
			}
		} else {
			baseResp.setStatus("-1");
			baseResp.setDesc(resp.getErrorMessage());
		}
		return baseResp;
	}
}
