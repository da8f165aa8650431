/*
 * Follows the same singleton shape as the other services: a synchronized getInstance creates one
 * instance, and its constructor sets the static LaunchImageDaoImpl the first time. Each method
 * delegates to that DAO. clearAll and save log a SQLException and swallow it, so callers get no
 * sign of failure.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.service;

import android.content.Context;

import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.sqlite.dao.LaunchImageDao;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.impl.LaunchImageDaoImpl;
import com.zenlanor.fz.embarrassedpic.sqlite.model.LaunchImageModel;

import java.sql.SQLException;
import java.util.List;

public class LaunchImageService {
	private static LaunchImageService mLaunchImageService;
	private static LaunchImageDao mLaunchImageDao;
	static final Object mInstanceSync = new Object();

	private LaunchImageService(Context context) {
		if (mLaunchImageDao == null) {
			mLaunchImageDao = new LaunchImageDaoImpl(context);
		}
	}

	public static LaunchImageService getInstance(Context context) {
		synchronized (mInstanceSync) {
			if (mLaunchImageService == null) {
				mLaunchImageService = new LaunchImageService(context);
			}
		}
		return mLaunchImageService;
	}

	/**
	 * A failure while clearing is only logged, so rows may remain after the call returns.
	 */
	public void clearAll() {
		try {
			mLaunchImageDao.clearAll();
		} catch (SQLException e) {
			Logger.error("" + e);
		}
	}

	public List<LaunchImageModel> findAll() {
		return mLaunchImageDao.findAll();
	}
	
	public boolean isExist(LaunchImageModel model){
		return mLaunchImageDao.isExist(model);
	}

	public void save(LaunchImageModel launchImageModel) {
		try {
			mLaunchImageDao.saveOrUpdate(launchImageModel);
		} catch (SQLException e) {
			Logger.error("" + e);
		}
	}
	
	/**
	 * The whole URL array goes to the DAO in one call; nothing here checks it for null or for zero
	 * length.
	 */
	public void saveAll(String[] imageUrls){
		mLaunchImageDao.saveAll( imageUrls );
	}
}
