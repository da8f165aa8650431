/*
 * Adds a swipe-right-to-go-back gesture on top of the loading activity. Every touch goes to the
 * gesture detector before normal dispatch, so the fling is seen even when a child view handles the
 * event. The detector is built in onCreate from the listener field below.
 */
package com.zenlanor.fz.embarrassedpic;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.draberex.framework.utils.ScreenUtils;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;

public abstract class SwipeBackActivity extends BaseLoadingActivity {
	private GestureDetector gestureDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		gestureDetector = new GestureDetector(this, gestureListener);
	}

	GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		
		// 当用户在触摸屏上迅速移动手指并放开后响应此方法
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 手指从左往右滑动时 e2.getX() - e1.getX() 大于0
			float dx = e2.getX() - e1.getX();
			float dy = e2.getY() - e1.getY();

			int xScreenThreshold = ScreenUtils.getScreenWidth(context) / 3;

			// Flings that move more vertically than horizontally are ignored.
			if (Math.abs(dx) < Math.abs(dy)) {
				return true;
			}

			// Only a horizontal move longer than a third of the screen width counts; on a
			// 1080-pixel-wide screen the threshold is 360, so a dx of 400 passes and 300 does not.
			if (dx > xScreenThreshold || dx < -xScreenThreshold) {
			}
			else {
				return true;
			}

			// Only a long rightward fling leaves the activity; a long leftward one is consumed
			// with no action.
			if (dx > 0) {
				//right
				ActivityHelper.animateOut(activity);
				onBackPressed();
				return true;
			}
			return true;
		}
	};
}
