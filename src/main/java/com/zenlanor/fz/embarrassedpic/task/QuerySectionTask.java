/*
 * Synchronises the local section table with the full section list from the service.
 * baseDoInBackground marks every returned section with setDef(true) and deletes local sections
 * whose id is not in the response. It then writes each returned section. Existing rows keep their
 * local id, and when no user is logged in they also keep their local enabled flag and subscription
 * time. New rows are enabled only if the k_section_default preference is on and they are default
 * sections, and each new row sets k_section_redpoint. Finally SectionMgr.notifyDataSetChanged is
 * called.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;
import cn.draberex.framework.tools.SharedPreferencesUtil;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.QuerySectionInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.SectionInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.main.QuerySectionRequest;
import com.zenlanor.fz.embarrassedpic.datamgr.SectionMgr;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.utils.UserUtils;

import java.util.List;

public class QuerySectionTask extends BaseTask<Void, Void, Void> {

	private MyApp mApp;
	
	private QuerySectionTask(HttpCallBack<BaseResp> iCall, MyApp app) {
		super(iCall, app);
		this.mApp = app;
	}
	
	public static QuerySectionTask newInstance(HttpCallBack<BaseResp> iCall, MyApp app) {
		return new QuerySectionTask(iCall, app);
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp resp = new BaseResp();
		QuerySectionRequest request = new QuerySectionRequest();
		BaseServiceResponse<QuerySectionInfo> response = mApp.getService().querySection(request);
		if(response.isSuccessful()){
			QuerySectionInfo qInfo = response.getData();
			if(qInfo != null){
				SectionInfo[] arrayInfo = qInfo.getList();
				for(int i=0; i<arrayInfo.length; i++){
					// The flag is set on the raw info before SectionModel.converter runs on it
					// further down.
					arrayInfo[i].setDef(true);
				}
				List<SectionModel> modelList = SectionService.getInstance(mApp).findAll();
				
				// drop local sections the server no longer returns
				for(SectionModel model : modelList)
				{
					// j reaches arrayInfo.length only when no returned id matched; e.g. local ids
					// {1,4} against returned {1,2,3} removes only 4.
					int j=0;
					for(j=0; j<arrayInfo.length; j++)
					{
						if(model.getSectionId()==arrayInfo[j].getID())
						{
							break;
						}
					}
					if(j==arrayInfo.length)
					{
						SectionService.getInstance(mApp).remove(model);
					}
				}
				
				// Read once before the loop and used only for sections new to the local table.
				boolean showDefault = SharedPreferencesUtil.getBoolean(mApp, "k_section_default");
				
				for(SectionInfo info: arrayInfo )
				{
					SectionModel model = SectionService.getInstance(mApp).findBySectionId(info.getID());
					SectionModel newModel = SectionModel.converter(info);
					if(model != null)
					{
						// Carrying over the local primary key points saveOrUpdate at the existing
						// row.
						newModel.setId(model.getId());
						 // Logged in, enabled state and subscription time come from the converted
						 // server data; logged out, they are copied from the stored row so local
						 // subscriptions survive the refresh.
						 if(UserUtils.isLogined(mApp))
						 {
							 newModel.setId(model.getId());
						 }
						 else
						 {
							 newModel.setId(model.getId());
							 newModel.setEnabled(model.getEnabled());
							 newModel.setSubscripeTime(model.getSubscripeTime());
						 }
						 SectionService.getInstance(mApp).saveOrUpdate(newModel);
					}
					else
					 {
						 
						 // A new section is enabled only when both the preference and its default
						 // flag are true; otherwise it keeps whatever the converter set.
						 if(showDefault)
							 if(newModel.getDefaultSection())
							  newModel.setEnabled(true);
						 SectionService.getInstance(mApp).saveOrUpdate(newModel);
						 // Set to true for each section that had no local row.
						 SharedPreferencesUtil.setBoolean(mApp, "k_section_redpoint", true);
						 
					 }
				}
				// Runs only after all deletions and writes are finished.
				SectionMgr.getInstance(mApp).notifyDataSetChanged();
			    resp.setStatus("0");
				
			}else{
				resp.setStatus("-1");
			}
		}else{
			resp.setStatus("-1");
		}
		
		return resp;
	}

}
