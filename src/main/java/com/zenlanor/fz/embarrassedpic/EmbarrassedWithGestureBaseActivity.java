/*
 * Adds one reaction to a network error, a short toast, on top of the shared base activity;
 * subclasses inherit it as is.
 */
package com.zenlanor.fz.embarrassedpic;

import android.widget.Toast;

/**
 * EmbarrassedBaseActivity, which has the swipe-back gesture from SwipeBackActivity, for the screens
 * that also report a missing network.
 */
public abstract class EmbarrassedWithGestureBaseActivity extends EmbarrassedBaseActivity {

	public void onNetWorkError() {
		Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
	}
}
