/*
 * Keeps one shared AlbumService whose static AlbumDaoImpl is built on the first construction.
 * getInstance creates that instance while holding mInstanceSync, and every method forwards to the
 * shared DAO. clearAll, findAllBySectionId and saveOrUpdate catch SQLException and log it. The
 * remaining methods hand back the DAO's result, and any runtime failure, unchanged.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.service;

import android.content.Context;

import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.AlbumDao;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.impl.AlbumDaoImpl;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class AlbumService {
	private static AlbumService mAlbumService;
	private static AlbumDao mAlbumDao;
	static final Object mInstanceSync = new Object();

	private AlbumService(Context context) {
		if (mAlbumDao == null) {
			mAlbumDao = new AlbumDaoImpl(context);
		}
	}

	/**
	 * The DAO is built only from the Context of the first call; later calls return the existing
	 * instance and ignore their argument.
	 */
	public static AlbumService getInstance(Context context) {
		synchronized (mInstanceSync) {
			if (mAlbumService == null) {
				mAlbumService = new AlbumService(context);
			}
		}
		return mAlbumService;
	}

	public void clearAll() {
		try {
			mAlbumDao.clearAll();
		} catch (SQLException e) {
			Logger.error("" + e);
		}
	}

	public List<AlbumModel> find4PhotoDetailByAlbum(Context context,AlbumModel album) {
		return mAlbumDao.find4PhotoDetailByAlbum(context,album);
	}

	/**
	 * On a SQLException this returns an empty immutable list rather than null, so callers can
	 * iterate on that path without a null check.
	 */
	public List<AlbumModel> findAllBySectionId(long pageIndex) {
		List<AlbumModel> albums = null;
		try {
			albums = mAlbumDao.findAllBySectionId(pageIndex);
		} catch (SQLException e) {
			albums = Collections.emptyList();
			Logger.error("" + e);
		}
		return albums;
	}
	
	public List<AlbumModel> findAllSubscribeAlbums(int pageIndex,MyApp app) {
		return mAlbumDao.findAllSubscribeAlbums(pageIndex, app);
	}

	public AlbumModel findByAlbumId(Long albumId) {
		return mAlbumDao.findByAlbumId(albumId);
	}

	public boolean isEmpty() {
		return mAlbumDao.isEmpty();
	}
	
	public AlbumModel nextAlbum(AlbumModel album,MyApp app){
		return mAlbumDao.nextAlbum(album,app);
	}

	public void saveOrUpdate(AlbumModel album) {
		try {
			mAlbumDao.saveOrUpdate(album);
		} catch (SQLException e) {
			Logger.error("" + e);
		}
	}

}
