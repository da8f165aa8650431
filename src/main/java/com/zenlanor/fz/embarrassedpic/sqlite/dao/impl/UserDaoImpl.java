/*
 * Keeps the stored user through a static ORMLite runtime DAO and helper set by the first
 * constructor. saveOrUpdate calls isExist, which only asks find whether any row is present. If a
 * row is present, update reads it again, copies over each non-null field of the incoming model and
 * passes the stored row to save. Otherwise save writes the incoming model as it is. Writes run
 * between turning auto-commit off on a connection over the writable database and committing it.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.dao.impl;

import android.content.Context;

import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.sqlite.DBHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.DBManager;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.UserDao;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

/**
 * DAO for the user table, which holds one user: find() returns the first
 * row, and saves merge into it.
 */
public class UserDaoImpl implements UserDao {

    /**
     * Null until an instance is constructed; every method dereferences it.
     */
    private static RuntimeExceptionDao<UserModel, Integer> userDao;

    private static DBHelper helper;

    public UserDaoImpl(Context context) {
        if (userDao == null) {
            helper = DBManager.getHelper(context);
            userDao = helper.getRuntimeExceptionDao(UserModel.class);
        }
    }

    /**
     * Looks at the model only to check it for null: returns true whenever the table holds any row,
     * since it only calls find.
     */
    private boolean isExist(UserModel userModel) {
        boolean exist = false;
        if (userModel == null) {
            Logger.error("UserModel is null");
        } else {
            UserModel temp = find();
            if (temp != null) {
                exist = true;
            }
        }

        return exist;
    }

    private void save(UserModel userModel) throws SQLException {
        if (userModel == null) {
            Logger.error("SectionModel is null");
        } else {
            AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
            conn.setAutoCommit(false);
            userDao.createOrUpdate(userModel);
            conn.commit(null);
        }
    }

    /**
     * Merges field by field: only non-null incoming values overwrite the stored row, so a null
     * field never clears a stored value. For example, an incoming model with only nickName set
     * changes the stored nickName and leaves the token, expiry, head URL, platform, user id and
     * user name as they were. If no row is found, nothing is written.
     */
    private void update(UserModel userModel) throws SQLException {
        if (userModel == null) {
            Logger.error("SectionModel is null");
        } else {
            UserModel user = find();
            if (user != null) {
                if (userModel.getChangyanToken() != null) {
                    user.setChangyanToken(userModel.getChangyanToken());
                }

                if (userModel.getCyTokenExpireTime() != null) {
                    user.setCyTokenExpireTime(userModel.getCyTokenExpireTime());
                }

                if (userModel.getHeadUrl() != null) {
                    user.setHeadUrl(userModel.getHeadUrl());
                }

                if (userModel.getNickName() != null) {
                    user.setNickName(userModel.getNickName());
                }

                if (userModel.getPlatformType() != null) {
                    user.setPlatformType(userModel.getPlatformType());
                }

                if (userModel.getUserId() != null) {
                    user.setUserId(userModel.getUserId());
                }

                if (userModel.getUserName() != null) {
                    user.setUserName(userModel.getUserName());
                }

                // Saving the stored row rather than the incoming one keeps the stored id, so
                // createOrUpdate updates that row in place.
                save(user);
            }
        }
    }

    @Override
    public void clearAll() throws SQLException {
        AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
        conn.setAutoCommit(false);
        userDao.executeRawNoArgs("delete from t_user ");
        conn.commit(null);
    }

    /**
     * First row, taken with no where clause or ordering, or null when the table is empty or the
     * query fails after logging.
     */
    @Override
    public UserModel find() {
        UserModel user = null;
        QueryBuilder<UserModel, Integer> builder = userDao.queryBuilder();
        try {
            user = builder.queryForFirst();
        } catch (SQLException e) {
            Logger.error("" + e);
        }

        return user;
    }

    @Override
    public void remove(UserModel userModel) throws SQLException {
        if (userModel == null) {
            Logger.error("SectionModel is null");
        } else {
            AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
            conn.setAutoCommit(false);
            userDao.delete(userModel);
            conn.commit(null);
        }
    }

    @Override
    public void saveOrUpdate(UserModel userModel) throws SQLException {
        if (userModel == null) {
            Logger.error("SectionModel is null");
        } else {
            boolean isExist = isExist(userModel);
            if (isExist) {
                update(userModel);
            } else {
                save(userModel);
            }
        }
    }
}
