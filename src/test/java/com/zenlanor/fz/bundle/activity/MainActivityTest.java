/*
 * Runs MainActivity on Robolectric's paused main looper and advances its clock in two steps around
 * the start delay. It then checks the started activity and the posted notification's target and
 * text.
 */
package com.zenlanor.fz.bundle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlanor.fz.bundle.util.NotificationHelper;
import com.zenlanor.fz.embarrassedpic.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad module: 1.5 s after start the ad SDK stand-in announces the advertisement with its
 * notification and goes on to HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsTheAdvertisementAfterItsDelay() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 1400 ms is short of the 1500 ms delay, so nothing may have started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// 200 ms more makes 1600 ms, which is past the delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(HomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ALARM_ID);
		// Tapping the notification opens AdvertActivity.
		assertEquals(AdvertActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// contentView is a RemoteViews; applying it inflates a real view tree, so the text can be
		// read.
		View content = notification.contentView.apply(activity, new FrameLayout(activity));
		assertEquals("一大波游戏礼包来袭，点击查收！",
				((TextView) content.findViewById(R.id.tv_notification_text)).getText().toString());
	}
}
