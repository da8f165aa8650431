/*
 * Fetches one page of photo sets for one or more sections and stores each set in the local album
 * table. The total count from each response is kept in SharedPreferences, keyed by the section
 * array. Later pages of the same sections send that total back to the server. The caller creates
 * the task with create and calls setSectionsAndPage before running it. The last refresh time is
 * saved after every run.
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.Preferences;
import cn.draberex.framework.utils.ScreenUtils;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.PhotosInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.QueryPhotosInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.main.QueryPhotosRequest;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;

import java.util.Arrays;
import java.util.Date;

/**
 * 类说明：查询某一个或者多个分类下的图集（分页）
 */
public final class QueryPhotosTask extends BaseTask {
	
	private MyApp app;
	private Long []sections;//分类数组
	private int pageIndex;//页码
	private int pageSize;//页面大小
	
	private QueryPhotosTask(ResultCallback<? extends ApiResult> callback, Context context, MyApp app) {
		super(callback, context);
		this.app = app;
	}

	public final static QueryPhotosTask create(ResultCallback<? extends ApiResult> callback, Context context, MyApp app) {
		return new QueryPhotosTask(callback, context, app);
	}

	/**
	 *类说明：设置 分类 和页码 
	 *@param sections 分类数组
	 *@param pageIndex 页码
	 */
	public void setSectionsAndPage(Long []sections,int pageIndex) {
		this.sections = sections;
		this.pageIndex = pageIndex;
		// Every page requested through this setter holds 10 items.
		this.pageSize = 10;
	}
	
    @Override
    protected Object doInBackground(Object... params) {
        String lastTotal = null;
        ApiResult apiResult = new ApiResult();
        
        QueryPhotosRequest queryPhotosRequest = new QueryPhotosRequest();
        String sectionName;
        //具体分类，以分类数组作为保存总数的键
        if (this.sections != null) {
            // The key is the array's text form, for example sections {3, 7} give "[3, 7]". The
            // same sections in a different order therefore give a different key.
            sectionName = Arrays.toString(this.sections);
            Context appContext = this.app;
            if (TextUtils.isEmpty("preferent0x")) {
                Logger.error("preferentName is null...");
            }
            // If no total has been saved for this key, an empty string is returned and no total
            // will be sent.
            lastTotal = appContext.getSharedPreferences("preferent0x", Context.MODE_PRIVATE).getString(sectionName, "");
        } else {
            // With no sections there is no key, so no total is read here or saved later.
            sectionName = null;
        }
        queryPhotosRequest.setSections(this.sections);
        queryPhotosRequest.setPageIndex(this.pageIndex);
        queryPhotosRequest.setPageSize(this.pageSize);
        queryPhotosRequest.setUuid(ScreenUtils.getUuid(context));
        // A total is sent only for pages after the first. For example, page 0 for "[3, 7]" stores
        // a total of 42, and the request for page 1 then sends 42. Page 0 always goes out without
        // a total.
        if(!TextUtils.isEmpty(lastTotal) && this.pageIndex > 0 ) {
            queryPhotosRequest.setTotal(Integer.parseInt(lastTotal));
        }
        // The unread flag comes from preferences on each run.
        queryPhotosRequest.setUnread(Preferences.getBoolean(context, "k_is_unread"));
        queryPhotosRequest.setUuid(ScreenUtils.getUuid(context));
        BaseServiceResponse<QueryPhotosInfo> baseServiceResponse = app.getService().queryPhotos(queryPhotosRequest);
        if(baseServiceResponse.isSuccessful()) {
            QueryPhotosInfo queryPhotosInfo = baseServiceResponse.getData();
            if(queryPhotosInfo != null) {
                //保存分页请求返回的总数
                if (!TextUtils.isEmpty(sectionName) && queryPhotosInfo.getTotal() != null) {
                    Context appContext = this.app;
                    String total = String.valueOf(queryPhotosInfo.getTotal());
                    if (TextUtils.isEmpty("preferent0x")) {
                        Logger.error("preferentName is null...");
                    }
                    SharedPreferences.Editor editor = appContext.getSharedPreferences("preferent0x", Context.MODE_PRIVATE).edit();
                    editor.putString(sectionName, total);
                    // commit writes synchronously, which is acceptable here because this runs in
                    // the background.
                    editor.commit();
                }
                PhotosInfo []photosInfoList = queryPhotosInfo.getList();
                for(int i = 0; i < photosInfoList.length; i++) {
                	PhotosInfo photosInfo = photosInfoList[i];
                	//当前专辑
                    AlbumModel newAlbumModel = AlbumModel.converter(photosInfo);
                    //通过专辑ID，查询本地是否存在
                    AlbumModel findAlbumModel = AlbumService.getInstance(context).findByAlbumId(newAlbumModel.getAlbumId());
                    //如果存在主键，则更新，否则新增
                    if(findAlbumModel != null) {
                        // Reusing the local primary key makes saveOrUpdate update the existing row
                        // instead of adding a duplicate.
                        newAlbumModel.setId(findAlbumModel.getId());
                    }
                    AlbumService.getInstance(context).saveOrUpdate(newAlbumModel);
                }
            }
            // On success data may be null if the response carried no data. In that case nothing
            // was stored.
            apiResult.data = queryPhotosInfo;
            apiResult.state = "0";
        } else {
            apiResult.state = "-1";
        }
        // The refresh time is recorded whether the request succeeded or failed.
        Long lastRefreshTimeLong = new Date().getTime();
        Preferences.putLong(context, "k_last_refreshtime", lastRefreshTimeLong);
        return apiResult;
    }
}
