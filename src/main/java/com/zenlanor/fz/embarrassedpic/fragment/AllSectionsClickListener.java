/*
 * Resets home browsing from the sidebar. It installs a new AllSectionsCallback on the
 * HomePageActivity, clears section marks through SectionService and writes the three preference
 * keys. Then it refreshes the main fragment and the sidebar.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.view.View;

import com.zenlanor.fz.embarrassedpic.activity.HomePageActivity;
import cn.draberex.framework.utils.Preferences;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;

/**
 * @功能 侧边栏点击, 重置首页浏览状态
 */
final class AllSectionsClickListener implements View.OnClickListener {

	private final SidebarFragment fragment;
	
	AllSectionsClickListener(SidebarFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Resets home browsing: calls updateIsPoint with null, sets the page index to 0, unread to
	 * false and the section id to -1L (stored as a long). Then it refreshes the main fragment and
	 * the sidebar.
	 */
	@Override
	public final void onClick(View v) {
		// The cast and the repeated getActivity calls require the fragment to be attached to a
		// HomePageActivity; otherwise this throws.
		HomePageActivity activity = (HomePageActivity) fragment.getActivity();
		activity.setMenuCallback(new AllSectionsCallback(this));
		SectionService.getInstance(fragment.getActivity()).updateIsPoint(null);
		Preferences.putInt(fragment.getActivity(), "k_pageindex", 0);
		Preferences.putBoolean(fragment.getActivity(), "k_is_unread", false);
		Preferences.putLong(fragment.getActivity(), "k_section_id", -1L);
		((HomePageActivity) fragment.getActivity()).refreshMainFragment();
		fragment.refreshState();
	}
}
