/*
 * Serves the photo detail screen. It starts a network task to fetch an album's photo list, reads
 * cached photos and related albums from the local database services, and asks the album service
 * for the album that follows a given one.
 */
package com.zenlanor.fz.embarrassedpic.bo;

import android.content.Context;

import cn.draberex.framework.base.BaseBo;
import cn.draberex.framework.http.BaseResp;
import cn.draberex.framework.http.HttpCallBack;
import cn.draberex.framework.tools.Log;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.PhotoService;
import com.zenlanor.fz.embarrassedpic.task.QueryPhotoListTask;

import java.util.Collections;
import java.util.List;

public class PhotoBo extends BaseBo {
	private MyApp mApp;

	private PhotoBo(Context context, MyApp app) {
		super(context);
		mApp = app;
	}

	public static PhotoBo newInstance(Context context, MyApp app) {
		return new PhotoBo(context, app);
	}

	/**
	 * Asynchronous path: nothing is returned here, and the task reports through icall.
	 */
	public void queryPhotoListByAlbumId(Long albumId, HttpCallBack<BaseResp> icall) {
		QueryPhotoListTask task = QueryPhotoListTask.newInstance(icall, mApp);
		task.setParams(albumId);
		task.execute();
	}

	public List<PhotoModel> getPhotoListByAlbumId(Long albumId) {
		return PhotoService.getInstance(mContext).queryPhotoModelList(albumId);
	}

	public void queryTucaoListByAlbumId(long albumId) {

	}

	public void queryCommentListByAlbumId(long albumId) {

	}

	public List<AlbumModel> queryAlbumModelList(AlbumModel model) {
		List<AlbumModel> result = null;
		// A null model is logged and answered with an immutable empty list, so callers never get
		// null from this branch.
		if (model == null) {
			Log.e("AlbumModel is null");
			result = Collections.emptyList();
		} else {
			AlbumService service = AlbumService.getInstance(mContext);
			result = service.find4PhotoDetailByAlbum(mContext, model);
		}
		return result;
	}

	/**
	 * Passes the app object on to the album service, which picks the next album.
	 */
	public AlbumModel queryNextAlbum(AlbumModel model, MyApp app) {
		return AlbumService.getInstance(mContext).nextAlbum(model, app);
	}
}
