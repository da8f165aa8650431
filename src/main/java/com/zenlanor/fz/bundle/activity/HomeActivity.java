/*
 * Shows a single screen whose content is the act_album_detail_fragment layout, with no further
 * setup or behavior.
 */
package com.zenlanor.fz.bundle.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zenlanor.fz.embarrassedpic.R;

public class HomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_album_detail_fragment);
	}
}
