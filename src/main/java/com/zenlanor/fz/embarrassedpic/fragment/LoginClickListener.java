/*
 * Opens the sign-in screen from the sidebar only when no account is logged in; taps while logged
 * in do nothing.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.activity.AuthActivity;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;

/**
 * @功能 侧边栏登录
 */
final class LoginClickListener implements View.OnClickListener {

	private final SidebarFragment fragment;
	
	LoginClickListener(SidebarFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		if (!AccountHelper.isLoggedIn(fragment.app)) {
			Intent intent = new Intent(fragment.getActivity(), AuthActivity.class);
			// Request code 1 comes back with the result to this fragment's onActivityResult.
			fragment.startActivityForResult(intent, 1);
		}
	}
}
