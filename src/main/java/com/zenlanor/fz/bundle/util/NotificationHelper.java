/*
 * Posts and removes one ongoing notification under a fixed id. showAppAlarmNotification builds the
 * notification for the "alarm" channel and replaces its layout with a custom RemoteViews that
 * carries the text. It makes a tap open AdvertActivity, marks the notification non-clearable,
 * registers the channel and posts it. hideAppAlarmNotification cancels by the same id, so both
 * methods must keep sharing NOTIFICATION_ALARM_ID.
 */
package com.zenlanor.fz.bundle.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zenlanor.fz.bundle.activity.AdvertActivity;
import com.zenlanor.fz.embarrassedpic.R;

public class NotificationHelper {

	/**
	 * Shared by show and hide; posting again with this id replaces the existing notification
	 * rather than adding a second one.
	 */
	public static final int NOTIFICATION_ALARM_ID = 60171;
	
	public static void showAppAlarmNotification(Context context){
		String tickerText = "一大波游戏礼包来袭，点击查收！";
		String contentText = "一大波游戏礼包来袭，点击查收！";
		Notification notification = new Notification.Builder(context, "alarm")
				.setSmallIcon(android.R.drawable.stat_sys_download).setTicker(tickerText)
				.setWhen(System.currentTimeMillis()).build();

		RemoteViews contentView = new RemoteViews(
				context.getPackageName(),
				R.layout.act_album_detail);
		// The builder sets no title or content text, so the visible text comes only from this
		// custom layout.
		notification.contentView = contentView;
		contentView.setTextViewText(R.id.tv_notification_text, contentText);
		Intent notificationIntent = new Intent(context, AdvertActivity.class);
		notificationIntent.putExtra("DOWNLOAD_PARAM", 0);
		// Request code 0 and no update flag mean an equal pending intent that already exists is
		// reused as is, keeping its original extras.
		PendingIntent contentIntent = PendingIntent.getActivity(
				context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = contentIntent;
		// FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action, so
		// hideAppAlarmNotification is how it goes away.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not fail, so this can run on every call;
		// it must happen before notify, because the notification was built for the "alarm" channel
		// id.
		notificationManager.createNotificationChannel(new NotificationChannel("alarm", "礼包",
				NotificationManager.IMPORTANCE_DEFAULT));
		notificationManager.notify(NOTIFICATION_ALARM_ID, notification);
	}
	
	public static void hideAppAlarmNotification(Context context){
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_ALARM_ID);
	}
}
