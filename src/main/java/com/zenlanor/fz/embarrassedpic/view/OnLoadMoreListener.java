/*
 * PullToRefreshListView calls onLoadMore right after switching its header to refreshing;
 * onRefreshComplete ends that state.
 */
package com.zenlanor.fz.embarrassedpic.view;

/**
 * Called when a {@link PullToRefreshListView} is pulled past its header and let go.
 */
public interface OnLoadMoreListener {

	void onLoadMore();
}
