/*
 * Keeps MainFragment's left button in step with connectivity. Each onChanged reads NetworkStatus
 * afresh and sets leftButton's selected flag, so leftButton must exist before the first
 * notification arrives.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.database.DataSetObserver;

import com.zenlanor.fz.embarrassedpic.manager.NetworkStatus;

/**
 * @功能 根据状态更新主界面左侧按钮的选中状态
 */
final class NetworkStateObserver extends DataSetObserver {
	
	private final MainFragment fragment;
	
	NetworkStateObserver(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The left button's selected state follows network connectivity at the moment of each change
	 * notification.
	 */
	@Override
	public final void onChanged() {
		if (NetworkStatus.getInstance().isConnected()) {
			fragment.leftButton.setSelected(true);
		} else {
			fragment.leftButton.setSelected(false);
		}
	}
}
