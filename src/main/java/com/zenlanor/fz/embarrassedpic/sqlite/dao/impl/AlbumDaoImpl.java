/*
 * Reads and writes album rows through an ORMLite runtime DAO and helper kept in static fields, so
 * every instance shares the ones built by the first constructor. The listing queries read filter
 * settings from stored preferences. One is a section id, where a missing value or -1 means no
 * section filter. The other is an unread flag that keeps only rows with HaveRead false. The paged
 * listings return every row from the newest PublicDate down to the end of the requested page,
 * while nextAlbum reads the in-memory page cache instead of the database.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.dao.impl;

import android.content.Context;

import cn.draberex.framework.utils.Logger;
import cn.draberex.framework.utils.Preferences;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.sqlite.DBHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.DBManager;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.AlbumDao;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumDaoImpl implements AlbumDao {
    /**
     * Shared by all instances and null until the first constructor runs; every method dereferences
     * it, so an instance must be constructed before any call.
     */
    private static RuntimeExceptionDao<AlbumModel, Integer> albumDao;

    private static DBHelper helper;
    /**
     * Context of this instance. findAllBySectionId, findAllSubscribeAlbums and nextAlbum read
     * preferences through it, while find4PhotoDetailByAlbum uses the context it is passed.
     */
    private Context mContext;

    public AlbumDaoImpl(Context context) {
        // Only the first instance looks up the helper and builds the DAO; later instances reuse
        // the static helper and DAO.
        if (albumDao == null) {
            helper = DBManager.getHelper(context);
            albumDao = helper.getRuntimeExceptionDao(AlbumModel.class);
        }
        mContext = context;
    }

    @Override
    public void clearAll() throws SQLException {
        // Removes every album row with raw SQL, run between turning auto-commit off on a
        // connection over the writable database and committing that connection.
        AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
        conn.setAutoCommit(false);
        albumDao.executeRawNoArgs("delete from t_album ");
        conn.commit(null);
    }

    /**
     * Returns albums published on or before the given album's PublicDate, narrowed by the stored
     * section and unread settings, with no explicit order. A null album is logged and yields an
     * empty list; a SQLException also yields an empty list.
     */
    @Override
    public List<AlbumModel> find4PhotoDetailByAlbum(Context context, AlbumModel albumModel) {
        List<AlbumModel> results = null;
        if (albumModel == null) {
            Logger.error("AlbumModel is null");
            results = Collections.emptyList();
        } else {

            Long sectionId = Preferences.getLong(context, "k_section_id");
            Boolean isUnread = Preferences.getBoolean(context, "k_is_unread");

            QueryBuilder<AlbumModel, Integer> builder = albumDao.queryBuilder();
            try {
                Where<AlbumModel, Integer> where = builder.where();
                where.le("PublicDate", albumModel.getPublicDate());
                // Each optional condition is joined to the ones before it with and().
                if (sectionId != null && sectionId != -1) {
                    where.and();
                    where.eq("sectionId", sectionId);
                }

                if (isUnread != null && isUnread) {
                    where.and();
                    where.eq("HaveRead", false);
                }
                builder.setWhere(where);

                results = builder.query();
            } catch (SQLException e) {
                results = Collections.emptyList();
            }
        }

        return results;
    }

    /**
     * Returns a growing window rather than a single page: the limit is 10 rows for each page up to
     * and including pageIndex, starting from offset 0. For pageIndex 0 that is the newest 10 rows,
     * and for pageIndex 2 the newest 30. A SQLException is logged and yields an empty list.
     */
    @Override
    public List<AlbumModel> findAllBySectionId(long pageIndex) throws SQLException {
        Long sectionId = Preferences.getLong(mContext, "k_section_id");
        Boolean isUnread = Preferences.getBoolean(mContext, "k_is_unread");
        QueryBuilder<AlbumModel, Integer> builder = albumDao.queryBuilder();
        List<AlbumModel> results = null;
        builder.orderBy("PublicDate", false);

        boolean bySection = sectionId != null && sectionId != -1;
        boolean unreadOnly = isUnread != null && isUnread;
        // With neither filter there is no where clause at all.
        if (bySection || unreadOnly) {
            Where<AlbumModel, Integer> where = builder.where();
            if (bySection) {
                where.eq("sectionId", sectionId);
            }
            // and() goes only between two conditions; with a single filter the where clause holds
            // just that condition.
            if (bySection && unreadOnly) {
                where.and();
            }
            if (unreadOnly) {
                where.eq("HaveRead", false);
            }
            builder.setWhere(where);
        }
        builder.limit(10 * (1 + pageIndex));
        builder.offset(0);

        try {
            results = builder.query();
        } catch (SQLException e) {
            Logger.error("" + e);
            results = Collections.emptyList();
        }
        return results;
    }

    /**
     * Returns albums whose sectionId is among the sections the user can see: the logged-in list
     * when AccountHelper reports a login, otherwise the logged-out list. The unread setting adds a
     * HaveRead false condition. Paging works as in findAllBySectionId, returning the newest
     * (pageIndex + 1) * 10 rows from offset 0.
     */
    @Override
    public List<AlbumModel> findAllSubscribeAlbums(int pageIndex, MyApp application) {
        QueryBuilder<AlbumModel, Integer> builder = albumDao.queryBuilder();
        List<AlbumModel> results = null;
        List<SectionModel> sections = null;
        List<Long> sectionsIds = new ArrayList<Long>();

        try {

            if (AccountHelper.isLoggedIn(application)) {
                sections = SectionService.getInstance(mContext).findLoginedSections();
            } else {
                sections = SectionService.getInstance(mContext).findUnLoginedSections();
            }

            Where<AlbumModel, Integer> where = builder.where();
            for (int i = 0; i < sections.size(); i++) {
                sectionsIds.add(sections.get(i).getSectionId());
            }

            where.in("sectionId", sectionsIds);

            Boolean isUnread = Preferences.getBoolean(mContext, "k_is_unread");
            if (isUnread != null && isUnread) {
                where.and();
                where.eq("HaveRead", false);
            }

            builder.setWhere(where);
            builder.orderBy("PublicDate", false);
            builder.limit((pageIndex + 1) * 10);
            builder.offset(0);
            results = builder.query();
        } catch (SQLException e) {
            Logger.error("" + e);
            results = Collections.emptyList();
        }

        return results;
    }

    /**
     * First row whose album_id matches, or null when none matches or the query fails, since the
     * SQLException is dropped.
     */
    @Override
    public AlbumModel findByAlbumId(Long albumId) {
        QueryBuilder<AlbumModel, Integer> builder = albumDao.queryBuilder();
        AlbumModel album = null;
        try {
            builder.where().eq("album_id", albumId);
            album = builder.queryForFirst();
        } catch (SQLException e) {
        }

        return album;
    }

    /**
     * Tests for any album row by fetching the first one; a failed query leaves the result true.
     */
    @Override
    public boolean isEmpty() {
        QueryBuilder<AlbumModel, Integer> builder = albumDao.queryBuilder();
        AlbumModel album = null;
        boolean isEmpty = true;
        try {
            album = builder.queryForFirst();
            if (album != null) {
                isEmpty = false;
            }
        } catch (SQLException e) {
        }

        return isEmpty;
    }

    /**
     * Matches on album_id only, and the parameter variable is reused to hold the query result.
     */
    @Override
    public boolean isExist(AlbumModel album) {
        QueryBuilder<AlbumModel, Integer> builder = albumDao.queryBuilder();
        boolean exist = false;
        try {
            builder.where().eq("album_id", album.getAlbumId());
            album = builder.queryForFirst();
            if (album != null) {
                exist = true;
            }
        } catch (SQLException e) {
        }

        return exist;
    }

    /**
     * Finds the album after the given one in the cached list for the page index stored under
     * k_pageindex, located through that list's contains and indexOf. Returns null for a null
     * album, for an album not in the list, or for the last entry. With three cached albums, index
     * 1 gives the album at index 2, and index 2 gives null.
     */
    @Override
    public AlbumModel nextAlbum(AlbumModel album, MyApp application) {
        AlbumModel model = null;
        if (album != null) {
            int pageIndex = Preferences.getInt(mContext, "k_pageindex");
            AlbumListCache albumListCache = AlbumListCache.getInstance(mContext, application);
            List<AlbumModel> albumList = albumListCache.getAlbums(pageIndex);
            if (albumList.contains(album)) {
                int index = albumList.indexOf(album);
                if (index < (albumList.size() - 1)) {
                    model = albumList.get(index + 1);
                }
            }
        }
        return model;
    }

    /**
     * A null model is only logged; otherwise createOrUpdate inserts or updates according to the
     * model's id.
     */
    @Override
    public void saveOrUpdate(AlbumModel albumModel) throws SQLException {
        if (albumModel == null) {
            Logger.error("AlbumModel is null");
        } else {
            AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
            conn.setAutoCommit(false);
            albumDao.createOrUpdate(albumModel);
            conn.commit(null);
        }
    }
}
