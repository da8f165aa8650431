/*
 * Gesture listener for the photo gallery; its double-tap handler only calls the
 * SimpleOnGestureListener default, which returns false, so a double tap is not consumed.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 双击手势监听器
 */
public final class AlbumGalleryGestureListener extends GestureDetector.SimpleOnGestureListener {

	final AlbumGalleryActivity galleryActivity;
	
	public AlbumGalleryGestureListener(final AlbumGalleryActivity activity) {
		this.galleryActivity = activity;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}
	
}
