/*
 * Routes a tap on the gallery's back button to the activity's onBackPressed, the same path the
 * system back key takes.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;

/**
 * 返回按钮监听
 */
final class AlbumGalleryBackClickListener implements View.OnClickListener {

	final AlbumGalleryActivity galleryActivity;
	
	AlbumGalleryBackClickListener(final AlbumGalleryActivity activity) {
		this.galleryActivity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		galleryActivity.onBackPressed();
	}
	
}
