/*
 * Registered with the login manager. On each change, if the network is available, it starts the
 * chain of section sync, subscription sync and redraw; changes while offline are ignored.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.database.DataSetObserver;

import com.zenlanor.fz.embarrassedpic.SectionManager;

import cn.draberex.framework.utils.NetworkUtils;

final class SidebarNetworkObserver extends DataSetObserver {

	final SidebarFragment fragment;

	SidebarNetworkObserver(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onChanged() {
		if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
			SectionManager.getInstance(fragment.getActivity(), fragment.app).syncSections(new SidebarLoadCallback(fragment));
		}
	}
}
