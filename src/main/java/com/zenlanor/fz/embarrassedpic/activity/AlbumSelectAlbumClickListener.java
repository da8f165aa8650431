/*
 * Turns a tap into a gallery pick request sent from the select screen's activity.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 打开相册事件
 */
final class AlbumSelectAlbumClickListener implements View.OnClickListener {

	/**
	 * Opens the picture gallery; the picked picture's Uri comes back with request code 2001.
	 */
	final AlbumSelectActivity selectActivity;

	AlbumSelectAlbumClickListener(final AlbumSelectActivity activity) {
		this.selectActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// Started from that activity, so the result with code 2001 arrives in its
		// onActivityResult, which must check for the same code.
		selectActivity.activity.startActivityForResult(intent, 2001);
	}
}
