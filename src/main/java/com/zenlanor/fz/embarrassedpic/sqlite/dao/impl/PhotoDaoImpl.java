/*
 * Reads and writes photo rows through a static ORMLite runtime DAO and helper shared by all
 * instances and set by the first constructor. Photos are looked up by photo_id or listed per album
 * in index_order. saveOrUpdate first calls findByPhotoId to reuse the stored row's id. Saving a
 * photo_id that is already stored therefore updates that row rather than adding another.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.dao.impl;

import android.content.Context;

import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.sqlite.DBHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.DBManager;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.PhotoDao;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class PhotoDaoImpl implements PhotoDao {

    /**
     * Null until the first instance is constructed; every method dereferences it.
     */
    private static RuntimeExceptionDao<PhotoModel, Integer> photoDao;

    private static DBHelper helper;

    public PhotoDaoImpl(Context context) {
        if (photoDao == null) {
            helper = DBManager.getHelper(context);
            photoDao = helper.getRuntimeExceptionDao(PhotoModel.class);
        }
    }

    @Override
    public void clearAll() throws SQLException {
        AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
        conn.setAutoCommit(false);
        photoDao.executeRawNoArgs("delete from  t_photo ");
        conn.commit(null);
    }

    /**
     * First row with the given photo_id, or null when none exists or the query fails, since the
     * exception is dropped.
     */
    @Override
    public PhotoModel findByPhotoId(long photoId) {
        QueryBuilder<PhotoModel, Integer> builder = photoDao.queryBuilder();
        PhotoModel photo = null;
        try {
            builder.where().eq("photo_id", photoId);
            photo = builder.queryForFirst();
        } catch (SQLException e) {
        }

        return photo;
    }

    /**
     * Photos of one album in ascending index_order; a null result or a SQLException becomes an
     * empty list.
     */
    @Override
    public List<PhotoModel> queryPhotoModelList(long albumId) {
        QueryBuilder<PhotoModel, Integer> builder = photoDao.queryBuilder();
        List<PhotoModel> results = null;
        try {
            builder.where().eq("album_id", albumId);
            builder.orderBy("index_order", true);
            results = builder.query();
            if (results == null) {
                results = Collections.emptyList();
            }
        } catch (SQLException e) {
            Logger.error("" + e);
            results = Collections.emptyList();
        }

        return results;
    }

    /**
     * A null model is only logged; otherwise the row is deleted by the model's id.
     */
    @Override
    public void remove(PhotoModel photoModel) throws SQLException {
        if (photoModel == null) {
            Logger.error("PhotoModel is null");
        } else {
            AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
            conn.setAutoCommit(false);
            photoDao.delete(photoModel);
            conn.commit(null);
        }
    }

    @Override
    public void saveOrUpdate(PhotoModel photoModel) throws SQLException {
        if (photoModel == null) {
            Logger.error("PhotoModel is null");
        } else {
            AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
            conn.setAutoCommit(false);
            // 有可能已经存在
            PhotoModel model = findByPhotoId(photoModel.getPhotoId());
            // Copying the stored row's id onto the incoming model lets createOrUpdate, which keys
            // on the id, update that row instead of inserting another with the same photo_id.
            if (model != null) {
                photoModel.setId(model.getId());
            }

            photoDao.createOrUpdate(photoModel);
            conn.commit(null);
        }
    }
}
