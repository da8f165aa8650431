/*
 * Handles a tap on a section row. It marks the section as visited, resets the paging and unread
 * preferences, and stores the section id that refreshState reads. It then asks the home activity
 * to reload its main fragment and redraws the sidebar so the All row highlight follows the choice.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.fz.embarrassedpic.activity.HomePageActivity;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;

import cn.draberex.framework.utils.Preferences;

final class SidebarSectionItemClickListener implements AdapterView.OnItemClickListener {
	final SidebarFragment fragment;

	SidebarSectionItemClickListener(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The last tapped section; it is kept between taps but is only read inside onItemClick.
	 */
	private SectionModel selectedSection;

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		((HomePageActivity) fragment.getActivity())
				.setMenuCallback(new SidebarHomeCallback(this));
		// Positions count the header view, so the item is read through the list's own adapter.
		// Header and footer positions return null there and are skipped by the check below.
		selectedSection = (SectionModel) adapterView.getAdapter()
				.getItem(position);
		if (selectedSection != null) {
			selectedSection.setIsPoint(true);
			SectionService.getInstance(fragment.getActivity()).updateIsPoint(
					selectedSection);
			// Paging and unread state are reset before the new section id is stored, so the reload
			// that follows starts from a clean state.
			Preferences.putInt(fragment.getActivity(),
					"k_pageindex", 0);
			Preferences.putBoolean(fragment.getActivity(),
					"k_is_unread", false);
			Preferences.putLong(fragment.getActivity(),
					"k_section_id",
					selectedSection.getSectionId());
			((HomePageActivity) fragment.getActivity()).refreshMainFragment();
			fragment.refreshState();
		}
	}
}
