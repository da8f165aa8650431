package com.zenlanor.fz.embarrassedpic.fragment;

import com.zenlanor.fz.embarrassedpic.view.OnPullRefreshListener;
import cn.draberex.framework.utils.Preferences;

/**
 * @功能 主界面下拉刷新
 */
final class PullRefreshListener implements OnPullRefreshListener {
	
	private final MainFragment fragment;
	
	PullRefreshListener(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Only when albums are cached does this reset the saved page index to 0 and reload page 0.
	 * Otherwise it ends the refresh at once.
	 */
	@Override
	public final void onLoadMore() {
		if (MainFragment.hasCachedAlbums(this.fragment)) {
			Preferences.put(this.fragment.context, "k_pageindex", 0);
			MainFragment.loadPage(this.fragment, 0, new ReloadCallback(this.fragment));
		} else {
			fragment.refreshListView.onRefreshComplete();
		}
	}
}
