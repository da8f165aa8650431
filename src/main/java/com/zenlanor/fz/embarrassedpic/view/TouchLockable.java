/*
 * Both touch hooks read a single flag; setNoTouch can be switched at any time and takes effect
 * from the next event.
 */
package com.zenlanor.fz.embarrassedpic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that can be held still: after setNoTouch(true) (a photo's comment or share panel is
 * open) drags no longer scroll it, while its rows and their views still get every touch.
 */
public class TouchLockable extends ListView {

	private boolean noTouch;

	public TouchLockable(Context context) {
		super(context);
	}

	public TouchLockable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoTouch(boolean noTouch) {
		this.noTouch = noTouch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While locked, the list never intercepts, so the whole stream stays with the touched
		// child.
		return !noTouch && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (noTouch && ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves are swallowed so no scroll begins, while down and up still reach ListView for
			// clicks.
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
