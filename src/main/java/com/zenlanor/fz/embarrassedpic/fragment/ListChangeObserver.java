/*
 * As a data set observer, it updates the main fragment's red point each time it is notified of a
 * change.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.database.DataSetObserver;

/**
 * @功能 数据变化时更新主界面红点
 */
final class ListChangeObserver extends DataSetObserver {
	private final MainFragment fragment;
	
	ListChangeObserver(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onChanged() {
		fragment.updateRedPoint();
	}
}
