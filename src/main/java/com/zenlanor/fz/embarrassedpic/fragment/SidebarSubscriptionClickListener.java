/*
 * Opens the section selection screen with an enter animation, then clears the subscription
 * red-point flag and notifies the session manager. The registered SidebarRedpointObserver then
 * hides the dot.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.activity.SectionSelectionActivity;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.manager.SessionManager;

import cn.draberex.framework.utils.Preferences;

final class SidebarSubscriptionClickListener implements View.OnClickListener {
	final SidebarFragment fragment;

	SidebarSubscriptionClickListener(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(),
				SectionSelectionActivity.class);
		fragment.startActivity(intent);
		ActivityHelper.animateIn(fragment.getActivity());
		Preferences.putBoolean(fragment.getActivity(),
				"k_section_redpoint", false);
		// The flag must be written before notifyChanged, because the observers read it while
		// handling the notification.
		SessionManager.getInstance(fragment.getActivity()).notifyChanged();
	}
}
