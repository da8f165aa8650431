/*
 * Click listener that sends a tap on the top back button to the activity's onBackPressed.
 */
package com.zenlanor.fz.embarrassedpic;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final BaseLoadingActivity activity;
	
	BackClickListener(BaseLoadingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick( View backButton )
	{
		activity.onBackPressed();
	}
}
