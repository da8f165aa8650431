/*
 * Closes the album select screen when the cancel button is tapped, setting the result before
 * finish so it is delivered to the caller.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.app.Activity;
import android.view.View;

/**
 * 取消事件
 */
final class AlbumSelectCancelClickListener implements View.OnClickListener {

	final AlbumSelectActivity selectActivity;
	
	AlbumSelectCancelClickListener(final AlbumSelectActivity activity) {
		this.selectActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The caller treats RESULT_CANCELED as no selection.
		selectActivity.setResult(Activity.RESULT_CANCELED);
		selectActivity.finish();
	}
}
