/*
 * Returns the DBHelper through ORMLite's OpenHelperManager, which reference-counts its users; pair
 * each getHelper with a release.
 */
package com.zenlanor.fz.embarrassedpic.sqlite;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * 数据库帮助类的入口，整个进程共用一个 DBHelper
 */
public final class DBManager {

	private DBManager() {
	}

	public static DBHelper getHelper(Context context) {
		return OpenHelperManager.getHelper(context, DBHelper.class);
	}
}
