/*
 * Handles double taps on a MyGallery. It stores the selected MyImageView as gallery.selectedImage
 * and calls zoomTo with that image's scale rate.
 */
package com.zenlanor.fz.embarrassedpic.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener{
	final MyGallery gallery;

	DoubleTapListener(MyGallery myGallery) {
		this.gallery = myGallery;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		View view = gallery.getSelectedView();
		if (view instanceof MyImageView) {
			gallery.selectedImage = (MyImageView) view;
				// The pivot is the display centre, for example (540, 960) on a 1080 by 1920
				// display.
				gallery.selectedImage.zoomTo(gallery.selectedImage.getScaleRate(),gallery.displayWidth/2, gallery.displayHeight/2);
		}
		return true;
	}
}
