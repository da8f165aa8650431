package cn.draberex.framework.base;

import android.database.DataSetObserver;

/**
 * Unregister with the same instance that was registered to remove it.
 */
public interface IObserver {
	/**
	 * 注册一个观察者
	 * @param observer
	 */
	void registerDataSetObserver(DataSetObserver observer);
	/**
	 * 取消一个观察者
	 * @param observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
