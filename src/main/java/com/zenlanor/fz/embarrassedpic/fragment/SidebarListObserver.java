/*
 * Rebuilds the sidebar's section list and header each time the config manager it is registered
 * with reports a change.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.database.DataSetObserver;

final class SidebarListObserver extends DataSetObserver {
	final SidebarFragment fragment;

	SidebarListObserver(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onChanged() {
		fragment.refreshSections();
	}
}
