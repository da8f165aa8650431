/*
 * Forwards a tap on the album detail screen's back button to the activity's onBackPressed, so it
 * acts the same as the system back key.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;

/**
 * 返回键事件处理
 */
final class AlbumDetailBackClickListener implements View.OnClickListener {

	final AlbumDetailActivity albumDetailActivity;
	
	AlbumDetailBackClickListener(final AlbumDetailActivity activity) {
		this.albumDetailActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		albumDetailActivity.onBackPressed();
	}
	
}
