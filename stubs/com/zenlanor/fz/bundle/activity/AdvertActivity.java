/*
 * Stand-in for AdvertActivity of the ad SDK behind the bundle module (no registry serves it): the
 * screen the advertisement notification opens. It shows the offer and takes the notification down.
 */
package com.zenlanor.fz.bundle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zenlanor.fz.bundle.util.NotificationHelper;

public class AdvertActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("一大波游戏礼包来袭，点击查收！");
		setContentView(text);
		NotificationHelper.hideAppAlarmNotification(this);
	}
}
