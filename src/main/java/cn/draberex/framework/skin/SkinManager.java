/*
 * One static observable for the whole process; screens register a DataSetObserver here.
 */
package cn.draberex.framework.skin;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Tells the registered screens when the skin changes.
 */
public final class SkinManager {

	private static final DataSetObservable observable = new DataSetObservable();

	public static void registerObserver(DataSetObserver observer) {
		// Registering the same observer twice throws IllegalStateException, and so does
		// unregistering one that was never added.
		observable.registerObserver(observer);
	}

	public static void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
