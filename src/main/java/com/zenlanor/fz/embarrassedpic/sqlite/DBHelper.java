/*
 * Creates and upgrades the app's local SQLite database through ORMLite, with one table per model
 * class in TABLES. The tables are created on first open and, when DATABASE_VERSION rises, all
 * dropped and rebuilt. Both steps walk the same array, so a new model class must be added there. A
 * SQLException is logged and rethrown unchecked, which aborts opening the database.
 */
package com.zenlanor.fz.embarrassedpic.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.draberex.framework.utils.Logger;

import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.LaunchImageModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.Liked;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库：相册、图片、分类、用户、启动图和赞的表
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "embarrassedpic.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which discards every cached row.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final Class<?>[] TABLES = { AlbumModel.class, PhotoModel.class, SectionModel.class,
			UserModel.class, LaunchImageModel.class, Liked.class };

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
		} catch (SQLException e) {
			Logger.error("" + e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * The tables only cache server data, so an upgrade drops and recreates them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// The true flag makes ORMLite ignore errors, such as a table that does not exist
				// yet, so the upgrade still proceeds.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			Logger.error("" + e);
			throw new RuntimeException(e);
		}
		// Rebuilds every table after the drops; a failure here is logged and rethrown by
		// onCreate's own handler.
		onCreate(database, connectionSource);
	}
}
