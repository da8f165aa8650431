/*
 * Stores launch image URLs as rows, one model per URL, through a static ORMLite runtime DAO and
 * helper that the first constructor sets and later instances reuse. saveAll turns each URL into a
 * new model and passes it to saveOrUpdate. isExist matches rows by image_url, and findAll returns
 * every row.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.dao.impl;

import android.content.Context;

import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.sqlite.DBHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.DBManager;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.LaunchImageDao;
import com.zenlanor.fz.embarrassedpic.sqlite.model.LaunchImageModel;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class LaunchImageDaoImpl implements LaunchImageDao {

    /**
     * Static and shared; null until an instance is constructed, and every method relies on it.
     */
    private static RuntimeExceptionDao<LaunchImageModel, Integer> launchImageDao;

    private static DBHelper helper;

    public LaunchImageDaoImpl(Context context) {
        if (launchImageDao == null) {
            helper = DBManager.getHelper(context);
            launchImageDao = helper.getRuntimeExceptionDao(LaunchImageModel.class);
        }
    }

    /**
     * Deletes all rows with raw SQL, run between turning auto-commit off on a connection over the
     * writable database and committing that connection.
     */
    @Override
    public void clearAll() throws SQLException {
        AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
        conn.setAutoCommit(false);
        launchImageDao.executeRawNoArgs("delete from t_launchImage ");
        conn.commit(null);
    }

    /**
     * Every row, with no filter or ordering; a SQLException is logged and yields an empty list.
     */
    @Override
    public List<LaunchImageModel> findAll() {
        List<LaunchImageModel> results = null;
        QueryBuilder<LaunchImageModel, Integer> builder = launchImageDao.queryBuilder();
        try {
            results = builder.query();
        } catch (SQLException e) {
            Logger.error("" + e);
            results = Collections.emptyList();
        }

        return results;
    }

    /**
     * Compares only image_url, so any row with the same URL counts as existing; a null model or a
     * failed query gives false.
     */
    @Override
    public boolean isExist(LaunchImageModel launchImage) {
        boolean exist = false;
        if (launchImage == null) {
            Logger.error("LaunchImageModel is null");
            exist = false;
        } else {
            QueryBuilder<LaunchImageModel, Integer> builder = launchImageDao.queryBuilder();

            try {
                builder.where().eq("image_url", launchImage.getImageUrl());
                LaunchImageModel model = builder.queryForFirst();
                if (model != null) {
                    exist = true;
                } else {
                    exist = false;
                }
            } catch (SQLException e) {
                Logger.error("" + e);
                exist = false;
            }
        }

        return exist;
    }

    /**
     * Does not call isExist before saving: each URL goes straight to saveOrUpdate. A failure on
     * one URL is logged and the loop moves on to the next URL. A null array saves nothing.
     */
    @Override
    public void saveAll(String[] imageUrls) {
        if (imageUrls != null) {
            for (String url : imageUrls) {
                LaunchImageModel model = new LaunchImageModel();
                model.setImageUrl(url);
                try {
                    saveOrUpdate(model);
                } catch (SQLException e) {
                    Logger.error("" + e);
                }
            }
        }
    }

    /**
     * A null model is only logged; otherwise createOrUpdate inserts or updates according to the
     * model's id.
     */
    @Override
    public void saveOrUpdate(LaunchImageModel launchImage) throws SQLException {
        if (launchImage == null) {
            Logger.error("LaunchImageModel is null");
        } else {
            AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
            conn.setAutoCommit(false);
            launchImageDao.createOrUpdate(launchImage);
            conn.commit(null);
        }
    }
}
