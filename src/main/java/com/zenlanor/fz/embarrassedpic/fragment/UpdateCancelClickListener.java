/*
 * Cancel-button handler for MainFragment's update dialog. It passes the current activity to
 * DialogHelper, so it must run while the fragment is attached.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.view.View;

import com.zenlanor.fz.embarrassedpic.util.DialogHelper;

/**
 * @功能 版本更新对话框取消按钮
 */
final class UpdateCancelClickListener implements View.OnClickListener {

	private final MainFragment fragment;
	
	UpdateCancelClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}
			
	/**
	 * Only dismisses the dialog shown for the fragment's activity. No other state changes.
	 */
	@Override
	public final void onClick(View v) {
		DialogHelper.dismissDialog(fragment.getActivity());
	}
}
