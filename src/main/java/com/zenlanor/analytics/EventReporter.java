/*
 * Builds one AnalysisData snapshot per call from the static user id, the collector's values, and
 * display, OS and locale info. It attaches the events, serializes the result with Gson and posts
 * it through EventStore.postContent.
 */
package com.zenlanor.analytics;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 将事件集连同设备信息以JSON发送到日志地址
 */
final class EventReporter {

	private final Context context;

	EventReporter(Context context)
	{
		this.context = context;
	}

	/**
	 * @return 服务器返回200时为true
	 */
	boolean report(ArrayList<StatEvent> events)
	{
		DeviceInfoCollector collector = new DeviceInfoCollector(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		AnalysisData data = new AnalysisData();
		data.userId = StatAgent.userIdentifier;
		data.guid = collector.getDeviceId();
		data.appId = collector.getAppId();
		// Screen size as width*height in pixels, for example "1080*1920", taken in the current
		// orientation.
		data.sr = dm.widthPixels + "*" + dm.heightPixels;
		data.density = String.valueOf(dm.density);
		data.platform = "android";
		data.os = Build.VERSION.RELEASE;
		data.ln = Locale.getDefault().getLanguage();
		data.timezone = TimeZone.getDefault().getID();
		data.events = events;
		return EventStore.postContent(UrlConfig.logUrl, new Gson().toJson(data));
	}

}
