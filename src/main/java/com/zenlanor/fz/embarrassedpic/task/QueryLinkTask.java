/*
 * Asks the server for the links of one photo set and returns them in a LinkResult. The set ID is
 * given to the constructor. Paging is fixed at page 0 with page size -1, and this class has no
 * setters to change it.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.base.BaseTask;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.QueryLinkInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.main.QueryLinkRequest;
import com.zenlanor.fz.embarrassedpic.result.LinkResult;

import java.util.Arrays;
import java.util.List;

/**
 *类说明：连接地址查询 
 */
public final class QueryLinkTask extends BaseTask {
    
    private MyApp app;
    /**
     * -1 is the only page size this class sends.
     */
    private int pageSize = -1;//页面大小
    private int pageIndex = 0;//页码
    private Long photosId;//图集ID
	
    public QueryLinkTask(ResultCallback<LinkResult> callback,MyApp app,Long photosId) {
        super(callback);
        this.app = app;
        this.photosId = photosId;
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        QueryLinkRequest getLinkRequest = new QueryLinkRequest();
        getLinkRequest.setPageIndex(this.pageIndex);
        getLinkRequest.setPageSize(this.pageSize);
        getLinkRequest.setPhotosID(this.photosId);
        LinkResult apiResult = new LinkResult();
        BaseServiceResponse<QueryLinkInfo> baseServiceResponse = app.getService().queryLink(getLinkRequest);
        // state is "0" only when the response succeeds and carries a non-null list. Every other
        // path sets "-1" and message holds the error message.
        if(baseServiceResponse.isSuccessful()) {
            QueryLinkInfo queryLinkInfo = baseServiceResponse.getData();
            if(queryLinkInfo != null) {
                LinkInfo []links = queryLinkInfo.getList();
                if(links != null) {
                    // Arrays.asList gives a fixed-size list backed by the array, so callers cannot
                    // add to it or remove from it.
                    List<LinkInfo> linkList = Arrays.asList(links);
                    apiResult.state = "0";
                    // On success message holds the response message, not an error.
                    apiResult.message = baseServiceResponse.getMessage();
                    apiResult.links = linkList;
                } else {
                    apiResult.state = "-1";
                    apiResult.message = baseServiceResponse.getErrorMessage();
                }
            } else {
                apiResult.state = "-1";
                apiResult.message = baseServiceResponse.getErrorMessage();
            }
        } else {
            apiResult.state = "-1";
            apiResult.message = baseServiceResponse.getErrorMessage();
        }
        return apiResult;
    }

}
