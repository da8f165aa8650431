/*
 * Starts a manual refresh of the main list: it shows the pull-to-refresh spinner, toggles the
 * unread state and sends message 1 to the fragment's handler.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.view.View;

/**
 * @功能 主界面刷新按钮
 */
final class RefreshClickListener implements View.OnClickListener {
	
	private final MainFragment fragment;
	
	RefreshClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.refreshListView.setRefreshing();
		this.fragment.toggleUnread();
		this.fragment.handler.sendEmptyMessage(1);
	}
}
