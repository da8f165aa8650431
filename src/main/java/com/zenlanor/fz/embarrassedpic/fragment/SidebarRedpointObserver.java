/*
 * Registered with the session manager; each change re-reads the stored flag and shows or hides the
 * subscription red point.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.database.DataSetObserver;

final class SidebarRedpointObserver extends DataSetObserver {

	final SidebarFragment fragment;

	SidebarRedpointObserver(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onChanged() {
		fragment.updateRedpoint();
	}
}
