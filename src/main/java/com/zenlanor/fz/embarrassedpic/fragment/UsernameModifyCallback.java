/*
 * When a rename request succeeds, copies the edited name into the sidebar's label and stored user
 * name, leaves edit mode and shows a success toast. Failures change nothing.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.view.View;

import com.zenlanor.fz.embarrassedpic.R;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.utils.NetworkUtils;

/**
 * @功能 修改用户名回调
 */
final class UsernameModifyCallback implements ResultCallback<ApiResult> {

	private final SidebarFragment fragment;
	
	UsernameModifyCallback(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(ApiResult result) {
		if (result.isSuccess()) {
			// The name is read from the edit box when the reply arrives, so any edits made while
			// the request ran are what gets shown.
			String username = fragment.nameModifyEdit.getText().toString();
			fragment.userNameView.setText(username);
			fragment.nameModifyLayout.setVisibility(View.INVISIBLE);
			fragment.userNameView.setVisibility(View.VISIBLE);
			fragment.userName = username;
			fragment.modifyingUsername = false;
			// The flag was cleared just above, so the else branch runs, which hides the edit
			// layout and restores the modify label.
			if (fragment.modifyingUsername) {
				fragment.nameModifyLayout.setVisibility(View.VISIBLE);
				fragment.modifyUsernameButton.setText(R.string.menu_head_modify_username_cancel);
			} else {
				fragment.nameModifyLayout.setVisibility(View.INVISIBLE);
				fragment.modifyUsernameButton.setText(R.string.menu_head_modify_username);
			}
			NetworkUtils.showToast(fragment.getActivity(), R.string.menu_head_modify_username_success);
		}
	}
}
