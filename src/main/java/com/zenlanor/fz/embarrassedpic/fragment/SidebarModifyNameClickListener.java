/*
 * Submits the inline rename editor. An empty name only shows a hint toast. Otherwise the soft
 * keyboard is hidden and the new nickname is sent to the account API, and UsernameModifyCallback
 * handles the reply.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.AccountApi;

import cn.draberex.framework.utils.NetworkUtils;

final class SidebarModifyNameClickListener implements View.OnClickListener {

	final SidebarFragment fragment;

	SidebarModifyNameClickListener(SidebarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		String newName = fragment.nameModifyEdit.getText().toString();
		// TextUtils.isEmpty only rejects null or zero-length text, so a whitespace-only name is
		// sent.
		if (TextUtils.isEmpty(newName)) {
			NetworkUtils.showToast(fragment.getActivity(),
					R.string.menu_head_modify_username_tips);
		} else {
			NetworkUtils.hideSoftInput(fragment.getActivity());
			AccountApi.getInstance(fragment.app).modifyNickName(newName,
					new UsernameModifyCallback(fragment));

		}
	}
}
