/*
 * Loads albums either from the local database or through an asynchronous query task. For the
 * network path it picks section ids from the stored last-chosen section. A missing or -1 value
 * expands to every section the section table holds for the current login state, and results return
 * through the caller's HTTP callback.
 */
package com.zenlanor.fz.embarrassedpic.bo;

import android.content.Context;

import cn.draberex.framework.base.BaseBo;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;
import cn.draberex.framework.tools.SharedPreferencesUtil;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.task.QueryAlbumsTask;
import com.zenlanor.fz.embarrassedpic.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumListBo extends BaseBo {
	private MyApp mApp;
	/**
	 * Fixed page size passed to the query task on every call.
	 */
	public static final int PAGESIZE = 10;

	private AlbumListBo(Context context, MyApp app) {
		super(context);
		mApp = app;
	}

	public static AlbumListBo newInstance(Context context, MyApp app) {
		return new AlbumListBo(context, app);
	}

	/**
	 * 从数据库读取相册
	 * 
	 * @param page
	 *            分页
	 * @param sectionId
	 *            -1为已订内容
	 * @param mIsNetAvailiable
	 * @return
	 */
	public List<AlbumModel> getAlbumListByDB(Long page,
			Long sectionId, boolean mIsNetAvailiable) {
		// 只要查询数据库就可以了
		return AlbumService.getInstance(mContext).findAllBySectionId(page);
	}
	
	/**
	 * 从网络获取相册
	 * @param page
	 * @param publicDate
	 * @param icall
	 */
	public void queryAlbums(int page,long publicDate,HttpCallBack<BaseResp> icall) {
		//读取上次选中的版块id
		Long sectionId=SharedPreferencesUtil.getLong(mContext, "k_section_id");
		final QueryAlbumsTask task=QueryAlbumsTask.newInstance(icall, mContext, mApp);
		Long[] sectionIds;
		//-1代表全部，从Section表里面取出来全部section
		if(sectionId==null||sectionId==-1L){
			List<SectionModel> sectionModels;
			//根据用户是否登录去取得sectionModels
			if(UserUtils.isLogined(mApp)){
				sectionModels=SectionService.getInstance(mContext).findLoginedSections();
			}else{
				sectionModels=SectionService.getInstance(mContext).findUnLoginedSections();
			}
			List<Long> sectionIdList=new ArrayList<Long>();
			for(SectionModel sectionModel:sectionModels){
				sectionIdList.add(sectionModel.getSectionId());
			}
			// Copies the id list into an array because the task takes Long[]. An empty section
			// result yields an empty array.
			sectionIds=new Long[sectionIdList.size()];
			for(int i=0;i<sectionIdList.size();i++){
				sectionIds[i]=sectionIdList.get(i);
			}
		}else{
			sectionIds=new Long[1];
			sectionIds[0]=sectionId;
		}
		// Parameters are set on the task before execute starts it, and publicDate is forwarded
		// unchanged.
		task.setParams(sectionIds, page, PAGESIZE, publicDate);
		task.execute();
	}
	
	
}
