/*
 * Records and checks likes, keyed by user and like id, in the t_liked table through an ORMLite
 * RuntimeExceptionDao. insert wraps createOrUpdate in an explicit transaction on the helper's
 * writable database. getIsLiked runs a raw query for one row to learn whether a matching row
 * exists.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.service;

import android.content.Context;

import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.sqlite.DBHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.DBManager;
import com.zenlanor.fz.embarrassedpic.sqlite.model.Liked;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

/**
 * The DAO and its helper are static and set by the first constructor call.
 */
public class LikedService {

	private static RuntimeExceptionDao<Liked, Integer> mDao;
	private static DBHelper helper;

	public LikedService(Context context) {
		if (mDao == null) {
			helper = DBManager.getHelper(context);
			mDao = helper.getRuntimeExceptionDao(Liked.class);
		}
	}

	private static LikedService mInstance ;

	public static LikedService getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LikedService(context);
		}
		return mInstance;
	}

	/**
	 * insert or update
	 */
	public void insert(String user, String likeId) {
		AndroidDatabaseConnection conn = new AndroidDatabaseConnection(
				helper.getWritableDatabase(), true);
		// Turning auto-commit off begins a transaction on the writable database, so the write
		// below stays uncommitted until commit is called.
		conn.setAutoCommit(false);
		Liked liked = new Liked();
		liked.user = user;
		liked.likeId = likeId;
		try {
			mDao.createOrUpdate(liked);
		} catch (RuntimeException e) {
			// Ends the transaction begun above without committing it.
			helper.getWritableDatabase().endTransaction();
			throw e;
		}
		try {
			// Committing with a null savepoint commits and ends the whole transaction; a failure
			// at this point is logged and not rethrown.
			conn.commit(null);
		} catch (SQLException e) {
			Logger.logError(e.getMessage(), e);
		}
	}

	public boolean getIsLiked(String user, String likeId) {
		boolean isLiked = false;
		String sql = "select * from t_liked where user=? and like_id=? limit 1";
		// String.valueOf turns a null user or likeId into the text "null", so such a call matches
		// only rows that store that literal.
		GenericRawResults<Liked> results = mDao.queryRaw(sql,
				mDao.getRawRowMapper(), String.valueOf(user), String.valueOf(likeId));
		if (results != null) {
			try {
				// Because of limit 1, at most one row comes back, and any row at all counts as
				// liked.
				if (results.getFirstResult() != null) {
					isLiked = true;
				}
			} catch (SQLException e) {
				Logger.logError(e.getMessage(), e);
			}
		}
		return isLiked;
	}

}
