/*
 * Starts loading the next page when scrolling stops with the list's last item on screen. The
 * fragment's loading flag blocks a second request until LoadMoreCallback clears it.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.zenlanor.fz.embarrassedpic.R;
import cn.draberex.framework.utils.Preferences;

/**
 * @功能 主界面滚动到底部时加载更多
 */
final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	
	private final MainFragment fragment;
	
	LoadMoreScrollListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			int endPosition = view.getCount() - 1;
			// With 20 items, endPosition is 19, and a last visible position of 19 means the end of
			// the list is showing.
			if (endPosition == view.getFirstVisiblePosition() || endPosition == view.getLastVisiblePosition()) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (!this.fragment.loading) {
						this.fragment.loadingMoreView.setVisibility(View.VISIBLE);
						this.fragment.loadingMoreView.bringToFront();
						
						this.fragment.loading = true;
						// The incremented index is saved under k_pageindex before the request, so
						// it stays advanced even if the load fails.
						this.fragment.pageIndex++;
						Preferences.putInt(this.fragment.context, "k_pageindex", this.fragment.pageIndex);
						
						this.fragment.loadPage(this.fragment.pageIndex, new LoadMoreCallback(this.fragment));
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(this.fragment.context, R.string.homepage_loadmore_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
