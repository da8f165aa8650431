/*
 * Each touch goes through a GestureDetector, whose DoubleTapListener is given this gallery, and
 * then through Gallery itself. onFling and onScroll ask zoomedImage whether the selected child is
 * a zoomed MyImageView, and from that they page, pan or scroll. Zoom state lives only in those
 * children.
 */
package com.zenlanor.fz.embarrassedpic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * 全屏图片浏览：一次滑动翻一张，双击放大或还原当前图片（MyImageView），放大后滑动拖动图片。
 */
public class MyGallery extends Gallery {

	/** The picture last zoomed by a double tap. */
	MyImageView selectedImage;
	/** The shown area; a double tap zooms around its centre. */
	int displayWidth;
	int displayHeight;
	private final GestureDetector gestureDetector;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new DoubleTapListener(this));
	}

	public void setDisplaySize(int width, int height) {
		displayWidth = width;
		displayHeight = height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's answer is ignored, so Gallery still handles every event, double taps
		// included.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/** A fling turns one photo, unless the photo is zoomed in. */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (zoomedImage() == null) {
			// The D-pad key makes Gallery step exactly one item; a positive velocityX (finger
			// moving right) goes to the previous photo.
			onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		// The fling is consumed even when zoomed, so Gallery never coasts across several photos.
		return true;
	}

	/** A zoomed photo is dragged; otherwise the gallery scrolls. */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		MyImageView image = zoomedImage();
		if (image != null) {
			// Scroll distances point opposite to the finger, so they are negated to make the
			// picture follow it.
			image.panBy(-distanceX, -distanceY);
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	private MyImageView zoomedImage() {
		View view = getSelectedView();
		// A scale of exactly 1 is the fitted size and counts as not zoomed, so paging resumes once
		// a double tap zooms back out.
		return view instanceof MyImageView && ((MyImageView) view).getScale() > 1F ? (MyImageView) view : null;
	}
}
