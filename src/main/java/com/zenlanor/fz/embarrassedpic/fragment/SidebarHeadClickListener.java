/*
 * Handles taps on the header's modify-portrait row. A logged-in user opens the image picker with
 * request code 2, which uploads the picture in SidebarFragment.onActivityResult. Otherwise the
 * login screen opens with code 1, which is followed by a section sync. The fragment, not the
 * activity, starts both screens so that its own onActivityResult receives the result.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.activity.AlbumSelectActivity;
import com.zenlanor.fz.embarrassedpic.activity.AuthActivity;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;

final class SidebarHeadClickListener implements View.OnClickListener {

	final SidebarFragment fragment;

	SidebarHeadClickListener(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (AccountHelper.isLoggedIn(fragment.app)) {// 已登录
			Intent intent = new Intent(fragment.getActivity(), AlbumSelectActivity.class);
			fragment.startActivityForResult(intent, 2);

		} else {// 未登录
			Intent intent = new Intent(fragment.getActivity(), AuthActivity.class);
			fragment.startActivityForResult(intent, 1);
		}
	}
}
