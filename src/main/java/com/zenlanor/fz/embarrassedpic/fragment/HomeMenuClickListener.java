/*
 * Opens or closes the host activity's side menu when the home menu button is tapped.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.view.View;

import com.zenlanor.fz.embarrassedpic.activity.HomePageActivity;

/**
 * @功能 主界面菜单按钮
 */
final class HomeMenuClickListener implements View.OnClickListener {
	
	private final MainFragment fragment;
	
	HomeMenuClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		// The cast requires the fragment to be hosted by HomePageActivity; any other host throws
		// ClassCastException.
		HomePageActivity activity = (HomePageActivity) fragment.getActivity();
		activity.toggleMenu();
	}
}
