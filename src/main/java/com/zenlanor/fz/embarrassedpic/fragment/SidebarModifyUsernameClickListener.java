/*
 * Toggles the inline rename editor, treating the editor's INVISIBLE visibility as the closed
 * state. Opening swaps the name label for the editor and turns the button into a cancel action;
 * closing reverses both. modifyingUsername mirrors this state so refreshSections can restore it.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.view.View;

import com.zenlanor.fz.embarrassedpic.R;

final class SidebarModifyUsernameClickListener implements
		View.OnClickListener {

	final SidebarFragment fragment;

	SidebarModifyUsernameClickListener(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (fragment.nameModifyLayout.getVisibility() == View.INVISIBLE) {
			fragment.modifyingUsername = true;
			fragment.nameModifyLayout.setVisibility(View.VISIBLE);
			fragment.userNameView.setVisibility(View.INVISIBLE);


			fragment.modifyUsernameButton
					.setText(R.string.menu_head_modify_username_cancel);
		} else {
			fragment.modifyingUsername = false;
			fragment.nameModifyLayout.setVisibility(View.INVISIBLE);
			fragment.userNameView.setVisibility(View.VISIBLE);
			fragment.modifyUsernameButton
					.setText(R.string.menu_head_modify_username);
		}
		// In both directions the edit box is reset to the last known nickname, which discards any
		// half-typed text.
		fragment.nameModifyEdit.setText(fragment.userName);
	}
}
