package com.zenlanor.fz.embarrassedpic.fragment;

import com.zenlanor.fz.embarrassedpic.view.OnLoadMoreListener;
import cn.draberex.framework.utils.Preferences;

/**
 * @功能 主界面下拉刷新
 */
final class PullRefreshListener implements OnLoadMoreListener {
	
	private final MainFragment fragment;
	
	PullRefreshListener(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Only when the last refresh is more than 30 s ago does this reset the saved page index to 0
	 * and reload page 0. Otherwise it ends the refresh at once.
	 */
	@Override
	public final void onLoadMore() {
		if (this.fragment.canRefresh()) {
			Preferences.putInt(this.fragment.context, "k_pageindex", 0);
			this.fragment.loadPage(0, new ReloadCallback(this.fragment));
		} else {
			fragment.refreshListView.onRefreshComplete();
		}
	}
}
