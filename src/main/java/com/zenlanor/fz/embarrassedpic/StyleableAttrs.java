package com.zenlanor.fz.embarrassedpic;

public final class StyleableAttrs {
	/**
	 * Each index constant below must match its attribute's position in the array. For example,
	 * gifView_delay = 1 reads R.attr.delay.
	 */
	public static final int[] gifView = { 
		R.attr.src,
		R.attr.delay,
		R.attr.stop
	};
	
	public static final int gifView_src = 0;
	public static final int gifView_delay = 1;
	public static final int gifView_stop = 2;
	
	/**
	 * Same rule here: reordering this array means renumbering the four indices.
	 */
	public static final int[] pullToRefresh = { 
		R.attr.adapterViewBackground,
		R.attr.headerBackground,
		R.attr.headerTextColor,
		R.attr.mode
	};
	
	public static final int pullToRefresh_adapterViewBackground = 0;
	public static final int pullToRefresh_headerBackground = 1;
	public static final int pullToRefresh_headerTextColor = 2;
	public static final int pullToRefresh_mode = 3;
}
