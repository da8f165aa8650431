/*
 * Toggles the sidebar header's management mode, using the expand button's selected state to pick
 * the direction. The expanded flag and the modify panel follow the button, then refreshState
 * redraws the sections and the All row to match.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.view.View;

final class SidebarExpandClickListener implements View.OnClickListener {
	final SidebarFragment fragment;

	SidebarExpandClickListener(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (fragment.expandButton.isSelected()) {
			fragment.expanded = false;
			fragment.expandButton.setSelected(false);
			fragment.headModifyLayout.setVisibility(View.GONE);
		} else {
			fragment.expanded = true;
			fragment.expandButton.setSelected(true);
			fragment.headModifyLayout.setVisibility(View.VISIBLE);
		}

		fragment.refreshState();
	}
}
