/*
 * Both views fill the layout. setLeftView and setCenterView must both be called before toggle,
 * which reads the left view's visibility as the open state.
 */
package com.zenlanor.fz.embarrassedpic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The left view lies under the center view. toggle slides the center view four fifths of the
 * width aside to show the left view, and back again.
 */
public class SlidingMenu extends FrameLayout {

	private View leftView;
	private View centerView;
	private DrawerListener drawerListener;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftView(View view) {
		leftView = view;
		leftView.setVisibility(INVISIBLE);
		// Index 0 draws the left view beneath the center view, whichever order the two are added
		// in.
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCenterView(View view) {
		centerView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setDrawerListener(DrawerListener listener) {
		drawerListener = listener;
	}

	public void toggle() {
		boolean open = leftView.getVisibility() != VISIBLE;
		leftView.setVisibility(open ? VISIBLE : INVISIBLE);
		// Translation moves only the drawing: at a width of 1080 the center view shifts 1080 * 4 /
		// 5 = 864 px, using integer division.
		centerView.setTranslationX(open ? getWidth() * 4 / 5 : 0);
	}
}
