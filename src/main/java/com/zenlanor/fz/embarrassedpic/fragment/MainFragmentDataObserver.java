/*
 * Redraws the main fragment's albums whenever observed data changes, wrapped in the
 * pull-to-refresh state: it enters the refreshing state if not already in it, calls showAlbums,
 * then always leaves that state.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.database.DataSetObserver;

final class MainFragmentDataObserver extends DataSetObserver {

    final MainFragment fragment;

    MainFragmentDataObserver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged() {
        if (!fragment.refreshListView.isRefreshing()) {// 之前没有“正在刷新”状态
            fragment.refreshListView.setRefreshing();// 设置“正在刷新”状态
        }
        fragment.showAlbums();// 显示
        fragment.refreshListView.onRefreshComplete();// 退出“正在刷新”状态
    }
}
