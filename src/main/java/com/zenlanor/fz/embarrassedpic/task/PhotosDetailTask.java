/*
 * Fetches the photos of one photo set and stores each of them locally under that set's ID. The
 * caller creates the task with create and sets the ID through setPhotosId before it runs. The
 * state is "0" only when the response succeeds and carries data.
 */
package com.zenlanor.fz.embarrassedpic.task;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.base.BaseTask;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.PhotoInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.QueryPhotoInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.main.PhotosDetailRequest;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.PhotoService;

/**
 *类 说明：图集详情 
 */
public final class PhotosDetailTask extends BaseTask {

    private MyApp app;
	private long photosId;
	
	private PhotosDetailTask(ResultCallback<? extends ApiResult> callback,MyApp app) {
		super(callback);
		this.app = app;
	}

	public final static PhotosDetailTask create(ResultCallback<? extends ApiResult> callback,MyApp app) {
		return new PhotosDetailTask(callback,app);
	}
	
	/**
	 *类 说明：设置图集ID 
	 */
	public void setPhotosId(Long photosId) {
	    // The ID is unboxed into a primitive, so every later use has a plain long.
	    this.photosId = photosId.longValue();
	}

	@Override
	protected Object doInBackground(Object... params) {
	    ApiResult apiResult = new ApiResult();
	    PhotosDetailRequest queryPhotosDetailRequest = new PhotosDetailRequest();
	    queryPhotosDetailRequest.setPhotosID(this.photosId);
	    BaseServiceResponse<QueryPhotoInfo> baseServiceResponse = app.getService().photosDetail(queryPhotosDetailRequest);
	    if(baseServiceResponse.isSuccessful()) {
	        QueryPhotoInfo queryPhotosDetailInfo = baseServiceResponse.getData();
	        // A successful response with no data still counts as a failure, with state "-1".
	        if(queryPhotosDetailInfo != null) {
	            for(PhotoInfo photosDetail : queryPhotosDetailInfo.getList()) {
	                // Each photo is converted with the parent set's ID, which links it to the set
	                // in the local table.
	                PhotoModel photoModel = PhotoModel.converter(photosDetail,this.photosId);
	                PhotoService.getInstance(app).saveOrUpdate(photoModel);
	            }
	            apiResult.state = "0";
	        } else {
	            apiResult.state = "-1";
	        }
	    } else {
	        apiResult.state = "-1";
	    }
	    return apiResult;
	}

}
