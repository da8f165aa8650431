/*
 * Downloads the photo list for one album and stores each photo locally. setParams must be called
 * before the task runs to set albumId; if it is never called, the value stays 0 and 0 is sent.
 * baseDoInBackground sends a PhotosDetailRequest for that album. On success with non-null data, it
 * converts every PhotoInfo with PhotoModel.converter, tags it with the album id, and saves or
 * updates it through PhotoService.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.PhotoInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.QueryPhotoInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.main.PhotosDetailRequest;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.PhotoService;

public class QueryPhotoListTask extends BaseTask<Void, Void, Void> {

	private MyApp mApp;
	private long albumId;
	
	private QueryPhotoListTask(HttpCallBack<? extends BaseResp> iCall, MyApp app) {
		super(iCall, app);
		this.mApp = app;
	}

	public static QueryPhotoListTask newInstance(HttpCallBack<? extends BaseResp> iCall, MyApp app) {
		return new QueryPhotoListTask(iCall, app);
	}
	
	public void setParams(Long id)
	{
		// Unboxing a null id here throws NullPointerException.
		this.albumId = id.longValue();
	}

	@Override
	protected BaseResp baseDoInBackground() {
		BaseResp resp = new BaseResp();
		PhotosDetailRequest request = new PhotosDetailRequest();
		request.setPhotosID(albumId);
		
		BaseServiceResponse<QueryPhotoInfo> response = mApp.getService().photosDetail(request);
		if(response.isSuccessful()){
			QueryPhotoInfo detailPic = response.getData();
			if(detailPic != null){
				
				PhotoInfo[] infoArray =  detailPic.getList();
				
				for(PhotoInfo info: infoArray )
				{
					PhotoService.getInstance(mApp).saveOrUpdate(PhotoModel.converter(info, albumId));
				}
				// Status is "0" once data is present, even if the list holds no photos.
				resp.setStatus("0");
				
			}else{
				// A successful call with no data is reported exactly like a failed call.
				resp.setStatus("-1");
			}
		}else{
			resp.setStatus("-1");
		}
		
		return resp;
	}

}
