/*
 * Loads one page of albums for the given sections and stores them in the local database. Paging
 * state is split between the request and shared preferences. The server's total for a section list
 * is stored under a key built from the section ids and sent back on later pages. The last refresh
 * time is written on every run, and setParams must be called first.
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.content.Context;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;
import cn.draberex.framework.tools.AppHelper;
import cn.draberex.framework.tools.SharedPreferencesUtil;
import cn.draberex.framework.tools.StringUtil;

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
 * 首页根据分组查数据
 */
public class QueryAlbumsTask extends BaseTask<Void, Void, Void>{
	
	/**
	 * 模块
	 */
	private Long[] sectionIds;
	
	/**
	 * 分页页码
	 */
	private int pageIndex;
	
	/**
	 * 分页每页数量
	 */
	private int pageSize;
	
	/**
	 * 弹图的时间
	 */
	private long publicDate;
	
	private MyApp mApp;
	
	private QueryAlbumsTask(HttpCallBack<? extends BaseResp> iCall, Context context, MyApp application) {
		super(iCall, context);
		this.mApp = application;
	}
	
	public static QueryAlbumsTask newInstance(HttpCallBack<? extends BaseResp> iCall, Context context, MyApp application) {
		return new QueryAlbumsTask(iCall, context, application);
	}
	
	/**
	 * publicDate is used only for pages after the first; pageIndex 0 sends neither a cached total
	 * nor a maximum publish date.
	 */
	public void setParams(Long[] sectionIds, int pageIndex, int pageSize, long publicDate) {
		this.sectionIds = sectionIds;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.publicDate = publicDate;
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp baseResp = new BaseResp();
		QueryPhotosRequest request = new QueryPhotosRequest();
		//in order to store section and it's total item's amount in xml,
		//the key is as below. 
		String key = null;
		//and value is total item's amount in this section
		String value = null;
		if (sectionIds != null) {
			// Arrays.toString gives keys such as "[3, 7]" for sections 3 and 7, so the same
			// sections in another order use a different key.
			key = Arrays.toString(sectionIds);
			value = SharedPreferencesUtil.getValue(mApp, key);
		}
		request.setSections(sectionIds);
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		request.setUuid(AppHelper.getIMEI(mContext));
		//fetch the total number of total items from xml
		//if existing, then set the total of the request, else do nothing
		if (!StringUtil.isEmpty(value) && pageIndex > 0) {
			// Page 0 never sends a cached total, even when one is stored for this key.
			request.setTotal(Integer.parseInt(value));
		}
		// From page 1 on, publicDate is sent as the maximum publish date; page 0 sends none.
		if (pageIndex != 0) {
			request.setMaxPublicDate(publicDate);
		}
		//fetch unread setting from xml
		boolean isUnread = SharedPreferencesUtil.getBoolean(mContext, "k_is_unread");
		request.setUnread(isUnread);
		request.setUuid(AppHelper.getIMEI(mContext));
		BaseServiceResponse<QueryPhotosInfo> resp = mApp.getService().queryPhotos(request);
		if (resp.isSuccessful()) {
			QueryPhotosInfo temp = resp.getData();
			if (temp != null) {
				// The returned total replaces the stored one, so the next page request sends this
				// value. With null sections there is no key and nothing is stored.
				if (!StringUtil.isEmpty(key) && temp.getTotal() != null) {
					SharedPreferencesUtil.setValue(mApp, key, String.valueOf(temp.getTotal()));
				}
				PhotosInfo[] list = temp.getList();
				for(int i = 0; list != null && i < list.length; i++) {
					AlbumModel albumModel = AlbumModel.converter(list[i]);
					//如果数据库已经存在这条数据,保存时候先获取他的_id
					AlbumModel condition = AlbumService.getInstance(mContext).findByAlbumId(albumModel.getAlbumId());
					// A stored album with the same albumId gives its id to the new model before
					// saving; an album not yet stored keeps no id.
					if(condition != null) {
						albumModel.setId(condition.getId());
					}
					AlbumService.getInstance(mContext).saveOrUpdate(albumModel);
				}
			}
			// The whole response data, possibly null, is handed back as the result object.
			baseResp.setObj(temp);
			baseResp.setStatus("0");
		} else {
			baseResp.setStatus("-1");
		}
		// The refresh time is written after both success and failure.
		Long lastRefreshTime = new Date().getTime();
		SharedPreferencesUtil.setLong(mContext, "k_last_refreshtime", lastRefreshTime);
		return baseResp;
	}

}
