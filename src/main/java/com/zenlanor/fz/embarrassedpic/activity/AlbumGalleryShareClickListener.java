/*
 * For a logged-in user, opens the share screen with the current photo in the "model" extra. It
 * then calls ActivityHelper.closeAll on the gallery activity whether or not sharing was started.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.AccountApi;

/**
 * 分享图片
 */
final class AlbumGalleryShareClickListener implements View.OnClickListener {

	final AlbumGalleryActivity galleryActivity;
	
	AlbumGalleryShareClickListener(final AlbumGalleryActivity activity) {
		this.galleryActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (AccountApi.isLoggedIn(galleryActivity.app)) {
			Intent i = new Intent(galleryActivity.context,
					AlbumShareActivity.class);
			i.putExtra("model", galleryActivity.currentPhoto);
			galleryActivity.startActivity(i);
		}
		ActivityHelper.closeAll(galleryActivity.activity);
	}
	
}
