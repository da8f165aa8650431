/*
 * Drawer listener handed to the home activity on each section tap; it only keeps a reference to
 * the listener that created it.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import com.zenlanor.fz.embarrassedpic.view.DrawerListener;

final class SidebarHomeCallback implements DrawerListener {
	final SidebarSectionItemClickListener listener;

	SidebarHomeCallback(SidebarSectionItemClickListener listener) {
		this.listener = listener;
	}
}
