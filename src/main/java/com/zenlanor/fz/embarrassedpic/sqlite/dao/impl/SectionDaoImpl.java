/*
 * Manages section rows through a static ORMLite runtime DAO and helper that the first constructor
 * sets and later instances share. The combined list methods build on the fixed, enabled and
 * default queries and put fixed sections first. findUnLoginedSections falls back to default
 * sections when hasEnabledSection finds no enabled row. Flag updates change the enabled, new and
 * isPoint columns in place. Create, update and delete run between turning auto-commit off on a
 * connection and committing it.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.dao.impl;

import android.content.Context;

import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.sqlite.DBHelper;
import com.zenlanor.fz.embarrassedpic.sqlite.DBManager;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.SectionDao;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SectionDaoImpl implements SectionDao {

    /**
     * Null until an instance is constructed; every method dereferences it.
     */
    private static RuntimeExceptionDao<SectionModel, Integer> sectionDao;

    private static DBHelper helper;

    public SectionDaoImpl(Context context) {
        if (sectionDao == null) {
            helper = DBManager.getHelper(context);
            sectionDao = helper.getRuntimeExceptionDao(SectionModel.class);
        }
    }

    @Override
    public void clearAll() throws SQLException {
        // Deletes every section row with raw SQL, run between turning auto-commit off on a
        // connection over the writable database and committing that connection.
        AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
        conn.setAutoCommit(false);
        sectionDao.executeRawNoArgs("delete from  t_section ");
        conn.commit(null);
    }

    /**
     * Fixed sections followed by all non-fixed ones, each group ordered by lastUpateTime, newest
     * first.
     */
    @Override
    public List<SectionModel> findAll() {
        List<SectionModel> results = new ArrayList<SectionModel>();
        List<SectionModel> tempList = findAllNoWithFixed();
        results.addAll(getFixedSection());
        results.addAll(tempList);

        return results;
    }

    /**
     * Rows whose Fixed column is not true, newest lastUpateTime first; a SQLException yields an
     * empty list without logging.
     */
    public List<SectionModel> findAllNoWithFixed() {
        QueryBuilder<SectionModel, Integer> builder = sectionDao.queryBuilder();
        List<SectionModel> results = null;
        try {
            builder.where().ne("Fixed", true);
            builder.orderBy("lastUpateTime", false);
            results = builder.query();
        } catch (SQLException e) {
            results = Collections.emptyList();
        }

        return results;
    }

    /**
     * First row with the given section_id, or null when none exists or the query fails.
     */
    @Override
    public SectionModel findBySectionId(long sectionId) {
        QueryBuilder<SectionModel, Integer> builder = sectionDao.queryBuilder();
        SectionModel section = null;
        try {
            builder.where().eq("section_id", sectionId);
            section = builder.queryForFirst();
        } catch (SQLException e) {
        }

        return section;
    }

    /**
     * Fixed sections, then enabled non-fixed sections ordered by subscripeTime, newest first.
     */
    @Override
    public List<SectionModel> findLoginedSection() {

        List<SectionModel> results = new ArrayList<SectionModel>();
        List<SectionModel> fixedSections = getFixedSection();
        List<SectionModel> enabledSections = getEnabledSection();

        results.addAll(fixedSections);
        results.addAll(enabledSections);

        return results;
    }

    /**
     * Fixed sections first. Then come enabled non-fixed sections if any row is enabled, otherwise
     * default non-fixed sections. hasEnabledSection also counts fixed rows, so when the only
     * enabled row is fixed, the result holds the fixed sections alone. Both the enabled list and
     * the default list are queried before the choice is made.
     */
    @Override
    public List<SectionModel> findUnLoginedSections() {
        List<SectionModel> results = new ArrayList<SectionModel>();
        List<SectionModel> fixedSections = getFixedSection();
        List<SectionModel> enabledSections = getEnabledSection();
        List<SectionModel> defaultSections = getDefaultSection();

        boolean hasEnable = hasEnabledSection();

        results.addAll(fixedSections);
        if (hasEnable) {
            results.addAll(enabledSections);
        } else {
            results.addAll(defaultSections);
        }

        return results;
    }

    /**
     * Default, non-fixed sections, newest lastUpateTime first; a SQLException yields an empty
     * list.
     */
    public List<SectionModel> getDefaultSection() {
        QueryBuilder<SectionModel, Integer> builder = sectionDao.queryBuilder();
        List<SectionModel> results = null;
        try {
            builder.where().eq("defaultSection", true).and().eq("Fixed", false);
            builder.orderBy("lastUpateTime", false);
            results = builder.query();
        } catch (SQLException e) {
            results = Collections.emptyList();
        }

        return results;
    }

    /**
     * Enabled, non-fixed sections ordered by subscripeTime, newest first; a SQLException yields an
     * empty list.
     */
    public List<SectionModel> getEnabledSection() {
        QueryBuilder<SectionModel, Integer> builder = sectionDao.queryBuilder();
        List<SectionModel> results = null;
        try {
            builder.where().eq("enabled", true).and().eq("Fixed", false);
            builder.orderBy("subscripeTime", false);
            results = builder.query();
        } catch (SQLException e) {
            results = Collections.emptyList();
        }

        return results;
    }

    /**
     * Only rows with Fixed true, newest lastUpateTime first; a SQLException yields an empty list.
     */
    public List<SectionModel> getFixedSection() {
        QueryBuilder<SectionModel, Integer> builder = sectionDao.queryBuilder();
        List<SectionModel> results = null;
        try {
            builder.where().eq("Fixed", true);
            builder.orderBy("lastUpateTime", false);
            results = builder.query();
        } catch (SQLException e) {
            results = Collections.emptyList();
        }

        return results;
    }

    /**
     * True if any row, fixed or not, has enabled true; a failed query gives false.
     */
    @Override
    public boolean hasEnabledSection() {
        QueryBuilder<SectionModel, Integer> builder = sectionDao.queryBuilder();
        boolean exist = false;
        try {
            builder.where().eq("enabled", true);
            SectionModel section = builder.queryForFirst();
            if (section != null) {
                exist = true;
            }
        } catch (SQLException e) {
        }

        return exist;
    }

    /**
     * True if any row has its new column set; a failed query gives false.
     */
    @Override
    public boolean hasNewSection() {
        QueryBuilder<SectionModel, Integer> builder = sectionDao.queryBuilder();
        boolean hasNew = false;
        try {
            builder.where().eq("new", true);
            SectionModel section = builder.queryForFirst();
            if (section != null) {
                hasNew = true;
            }
        } catch (SQLException e) {
        }

        return hasNew;
    }

    /**
     * Matches on section_id only, and the parameter variable is reused to hold the query result.
     */
    @Override
    public boolean isExist(SectionModel section) {
        QueryBuilder<SectionModel, Integer> builder = sectionDao.queryBuilder();
        boolean exist = false;
        try {
            builder.where().eq("section_id", section.getSectionId());
            section = builder.queryForFirst();
            if (section != null) {
                exist = true;
            }
        } catch (SQLException e) {
        }

        return exist;
    }

    /**
     * A null section is only logged; otherwise the row is deleted by the model's id.
     */
    @Override
    public void remove(SectionModel section) throws SQLException {
        if (section == null) {
            Logger.error("SectionModel is null");
        } else {
            AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
            conn.setAutoCommit(false);
            sectionDao.delete(section);
            conn.commit(null);
        }
    }

    @Override
    public void saveOrUpdate(SectionModel section) throws SQLException {
        if (section == null) {
            Logger.error("SectionModel is null");
        } else {
            AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
            conn.setAutoCommit(false);
            sectionDao.createOrUpdate(section);
            conn.commit(null);
        }
    }

    /**
     * The update has no where clause, so enabled becomes false on every row; errors are logged,
     * not thrown.
     */
    @Override
    public void disableAllSections() {
        UpdateBuilder<SectionModel, Integer> builder = sectionDao.updateBuilder();
        try {
            builder.updateColumnValue("enabled", false);
            builder.update();
        } catch (SQLException e) {
            Logger.error("" + e);
        }
    }

    /**
     * Clears isPoint on every row that has it set, then sets it on rows with the given section_id,
     * so only those rows stay flagged. The clear must run first, or it would undo the new flag. A
     * null section only clears.
     */
    @Override
    public void updateIsPoint(SectionModel section) throws SQLException {
        AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
        conn.setAutoCommit(false);
        sectionDao.executeRaw("update t_section set isPoint = 0 where isPoint = ?", "1");
        if (section != null) {
            sectionDao.executeRaw("update t_section set isPoint = 1 where section_id = ?", "" + section.getSectionId());
        }
        conn.commit(null);
    }

    /**
     * Clears the new flag on rows with this section's section_id; errors are logged, not thrown.
     */
    @Override
    public void updateNewSection(SectionModel section) {
        UpdateBuilder<SectionModel, Integer> builder = sectionDao.updateBuilder();
        try {
            builder.updateColumnValue("new", false);
            builder.where().eq("section_id", section.getSectionId());
            builder.update();
        } catch (SQLException e) {
            Logger.error("" + e);
        }
    }
}
