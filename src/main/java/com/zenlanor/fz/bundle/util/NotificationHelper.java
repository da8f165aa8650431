package com.zenlanor.fz.bundle.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zenlanor.fz.bundle.activity.AdvertActivity;
import com.zenlanor.fz.embarrassedpic.R;

public class NotificationHelper {

	/**
	 * The same fixed id is used by show and hide. Showing again replaces the existing
	 * notification, and hide cancels it by this id.
	 */
	public static final int NOTIFICATION_ALARM_ID = 60171;
	
	public static void showAppAlarmNotification(Context context){
		String tickerText = "一大波游戏礼包来袭，点击查收！";
		String contentText = "一大波游戏礼包来袭，点击查收！";
		Notification notification = new Notification(
				android.R.drawable.stat_sys_download, tickerText,
				System.currentTimeMillis());

		RemoteViews contentView = new RemoteViews(
				context.getPackageName(),
				R.layout.act_album_detail);
		notification.contentView = contentView;
		contentView.setTextViewText(R.string.cy_collect_cycle, contentText);
		Intent notificationIntent = new Intent(context, AdvertActivity.class);
		notificationIntent.putExtra("DOWNLOAD_PARAM", 0);
		// Request code 0 and flags 0 mean an equal pending intent that already exists is reused as
		// is, keeping its original extras.
		PendingIntent contentIntent = PendingIntent.getActivity(
				context, 0, notificationIntent, 0);
		notification.contentIntent = contentIntent;
		// FLAG_NO_CLEAR stops a clear-all from removing it, so hideAppAlarmNotification is needed
		// to take it down.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(NOTIFICATION_ALARM_ID, notification);
	}
	
	public static void hideAppAlarmNotification(Context context){
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(NOTIFICATION_ALARM_ID);
	}
}
