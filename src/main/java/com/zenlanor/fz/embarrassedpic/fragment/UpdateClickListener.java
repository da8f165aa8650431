/*
 * Opens the first of the fragment's update URLs when clicked; the version check dialog uses it as
 * its listener.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.view.View;

/**
 * @功能 版本更新按钮
 */
final class UpdateClickListener implements View.OnClickListener {

	private final MainFragment fragment;
	
	UpdateClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		this.fragment.openFirstUrl();
	}
}
