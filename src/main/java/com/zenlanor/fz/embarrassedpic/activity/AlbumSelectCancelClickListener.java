package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;

/**
 * 取消事件
 */
final class AlbumSelectCancelClickListener implements View.OnClickListener {

	/**
	 * Closes the picker without a selection.
	 */
	final AlbumSelectActivity selectActivity;
	
	AlbumSelectCancelClickListener(final AlbumSelectActivity activity) {
		this.selectActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 0 is Activity.RESULT_CANCELED, so the caller treats this as no selection.
		selectActivity.setResult(0);
		selectActivity.finish();
	}
}
