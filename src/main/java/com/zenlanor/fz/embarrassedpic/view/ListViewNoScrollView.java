/*
 * Lets the enclosing scroller do all the scrolling by reporting the height of every row.
 */
package com.zenlanor.fz.embarrassedpic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as high as all its rows, for a list inside a scrolling parent (a list footer, a
 * ScrollView): it never scrolls by itself.
 */
public class ListViewNoScrollView extends ListView {

	public ListViewNoScrollView(Context context) {
		super(context);
	}

	public ListViewNoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A measure spec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the biggest size
		// it can carry; under AT_MOST, ListView adds up its rows' heights up to that cap.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
