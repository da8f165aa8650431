/*
 * Gives the app one shared entry point to photo storage. getInstance creates a single PhotoService
 * while holding mInstanceSync, and its first construction builds the static PhotoDaoImpl. Lookups
 * return the DAO's result directly. clearAll, remove and saveOrUpdate log any SQLException and
 * then return normally.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.service;

import android.content.Context;

import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.sqlite.dao.PhotoDao;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.impl.PhotoDaoImpl;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;

import java.sql.SQLException;
import java.util.List;

public class PhotoService {
	private static PhotoService mPhotoService;
	private static PhotoDao mPhotoDao;
	static final Object mInstanceSync = new Object();

	private PhotoService(Context context) {
		if (mPhotoDao == null) {
			mPhotoDao = new PhotoDaoImpl(context);
		}
	}

	public static PhotoService getInstance(Context context) {
		synchronized ( mInstanceSync ) {
			if (mPhotoService == null) {
				mPhotoService = new PhotoService(context);
			}
		}
		return mPhotoService;
	}

	public void clearAll() {
		try {
			mPhotoDao.clearAll();
		} catch (SQLException e) {
			Logger.error("" + e);
		}
	}

	public PhotoModel findByPhotoId(long photoId){
		return mPhotoDao.findByPhotoId(photoId) ;
	}
	
	/**
	 * A null albumId is passed on unchanged, so what it matches is decided by the DAO.
	 */
	public List<PhotoModel> queryPhotoModelList(Long albumId) {
		return mPhotoDao.queryPhotoModelList(albumId);
	}

	/**
	 * The SQLException is swallowed, so a caller cannot tell whether the photo was actually
	 * removed.
	 */
	public void remove(PhotoModel photo) {
		try {
			mPhotoDao.remove(photo);
		} catch (SQLException e) {
			Logger.error("" + e);
		}
	}
	
	public void saveOrUpdate(PhotoModel photo){
	    try {
            mPhotoDao.saveOrUpdate(photo);
        } catch (SQLException e){
            Logger.error("" + e);
        }
	}
}
