package com.zenlanor.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class StatDatabaseHelper extends SQLiteOpenHelper {

	final private static String DATANAME="statistics.db";
	/**
	 * Raising DATAVERSION runs onUpgrade, which drops the table and every cached event.
	 */
	final public static int DATAVERSION=1;

	StatDatabaseHelper(Context context) {
		super(context,DATANAME,null,DATAVERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {

		// queryEvents reads columns by position, so their order here must not change.
		String sql="create table if not exists event (eventid integer primary key autoincrement ,currevent varchar(20),isfirst varchar(20),eventtime varchar(20),duration varchar(20),defineid varchar(64),activityid varchar(40),sessionid varchar(64))";
		db.execSQL(sql);

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		String sqlDel="DROP TABLE IF EXISTS event";
		db.execSQL(sqlDel);
		onCreate(db);

	}



}
