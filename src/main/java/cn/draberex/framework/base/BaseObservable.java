package cn.draberex.framework.base;

import android.database.DataSetObservable;

/**
 * Keeps a list of observers and tells them through {@link #notifyChanged()} when something changed.
 */
public class BaseObservable extends DataSetObservable {
}
