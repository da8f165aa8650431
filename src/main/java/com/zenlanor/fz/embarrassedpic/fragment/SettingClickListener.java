/*
 * Opens the settings screen from the sidebar with an entry animation.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.activity.SettingActivity;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;

/**
 * @功能 侧边栏设置
 */
final class SettingClickListener implements View.OnClickListener {

	private final SidebarFragment fragment;
	
	SettingClickListener(SidebarFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), SettingActivity.class);
		// Request code 3 lets the fragment's onActivityResult tell the settings result apart from
		// the login result, which uses 1.
		fragment.startActivityForResult(intent, 3);
		ActivityHelper.animateIn(fragment.getActivity());
	}
}
