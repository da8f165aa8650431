/*
 * Caches photo lists per album id, filled from the local database. getPhotoList reads only this
 * cache, so loadDataSqlite must be called for an album first. Until then, or for a null id,
 * getPhotoList returns an empty immutable list.
 */
package com.zenlanor.fz.embarrassedpic.datamgr;

import android.content.Context;

import cn.draberex.framework.base.DataManager;

import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.PhotoService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主题图片数据管理类
 * 
 *
 */
public class PhotosDataMgr extends DataManager {

	private Context mContext;

	/**
	 * Singleton; only the first Context passed to newInstance is kept.
	 */
	private static PhotosDataMgr mPhotosDataMgr = null;
	private Map<Long, List<PhotoModel>> mPhotoMap;

	private static final Object mInstanceSync = new Object();

	private PhotosDataMgr(Context context) {
		mPhotoMap = new HashMap<Long, List<PhotoModel>>(2);
		mContext = context;
	}

	/**
	 * 单例模式
	 * 
	 * @param context
	 * @return
	 */
	public static PhotosDataMgr newInstance(Context context) {
		synchronized (mInstanceSync) {
			if (mPhotosDataMgr == null) {
				mPhotosDataMgr = new PhotosDataMgr(context);
			}
		}
		return mPhotosDataMgr;
	}

	/**
	 * 获取图片列表
	 * 
	 * @param albumId
	 * @return
	 */
	public List<PhotoModel> getPhotoList(Long albumId) {
		if (albumId == null) {
			return Collections.emptyList();
		}

		if (mPhotoMap.containsKey(albumId)) {
			// Returns the cached list object itself, so changes made by the caller show up for
			// every later reader.
			return mPhotoMap.get(albumId);
		}

		return Collections.emptyList();
	}

	/**
	 * 加载本地数据
	 * 
	 * @param albumId
	 */
	public void loadDataSqlite(Long albumId) {
		// A null id loads nothing, matching getPhotoList's empty result for null.
		if (albumId == null) {
			return;
		}

		List<PhotoModel> list = PhotoService.getInstance(mContext).queryPhotoModelList(albumId);
		// A null query result keeps any list cached earlier for this album.
		if (list != null) {
			mPhotoMap.put(albumId, list);
		}
	}
}
