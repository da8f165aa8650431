package com.zenlanor.analytics;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.fz.embarrassedpic.R;

import java.util.ArrayList;
import java.util.Timer;

public final class StatAgent {
	
	public static boolean debugEnabled = false;
	/**
	 * 全局sessionId，标识一次启动唯一
	 */
	protected static String sessionId;
	
	/**
	 * 是否第一次启动，1为是，0为否
	 */
	protected static int launchType;
	/**
	 * 会话开始的时间戳，单位秒
	 */
	static long sessionStartTime;
	/**
	 * 开始统计页面停留的时间
	 */
	static long startTime;
	/**
	 * 结束统计页面停留的时间
	 */
	static long endTime;
	/**
	 * 当前浏览的Activity名字
	 */
	static String currentActivityName;
	/**
	 * 应用程序的上下文
	 */
	static Context appContext;
	/**
	 * 用户标识
	 */
	public static String userIdentifier = "";
	/**
	 * session超时时间，默认30s
	 */
	protected static int sessionTimeoutSeconds = 30;
	/**
	 * 数据发送方式，默认实时发送
	 */
	static int sendMode = 0;
	/**
	 * 定时发送周期，默认定时一分钟
	 */
	private static int cacheIntervalMinutes = 1;
	/**
	 * 定时开启标志
	 */
	private static boolean timerStarted = false;
	/**
	 * 定时器
	 */
	private static Timer uploadTimer = null;
	
	/**
	 * Starts the upload timer at most once. The first delay and the period are both
	 * cacheIntervalMinutes * 60000 ms, e.g. 1 → 60000 ms.
	 */
	static void startUploadTimer()
	{
		if(!timerStarted)
		{
			// Daemon timer, so it does not keep the process alive.
			uploadTimer = new Timer(true);
			CacheUploadTask cacheUploadTask = new CacheUploadTask();
			uploadTimer.schedule(cacheUploadTask, cacheIntervalMinutes * 60 * 1000, cacheIntervalMinutes * 60 * 1000);
			timerStarted = true;
		}	
	}
	
	/**
	 * 应用启动统计
	 * @param activity
	 */
	public static void startSession(Activity activity)
	{
		//初始化appContext
		appContext = activity;
		// Session start work runs on its own thread, not the caller's.
		new SessionStartTask(activity).start();
	}
	
	/**
	 * 配置初始化
	 * @param context
	 */
	public static void init(Context context)
	{
		//初始化appContext
		appContext = context;
		//获取默认的配置信息
		DeviceInfoCollector collector = new DeviceInfoCollector(context);
		// Overrides the defaults. sendMode 1 stores events for the timer; 0 tries to upload each
		// event at once.
		cacheIntervalMinutes = collector.getCollectCycle();
		sendMode = collector.getCollectType();
		UrlConfig.logUrl = context.getString(R.string.log_url);
	}
	
	/**
	 * 缓存事件，等待定时上传
	 * @param context
	 * @param event
	 */
	static void cacheForTimer(Context context, StatEvent event)
	{
		EventStore eventStore = new EventStore(context);
		ArrayList<StatEvent> statEvents = new ArrayList<StatEvent>();
		statEvents.add(event);
		eventStore.insertEvents(statEvents);
	}
	
	/**
	 * 应用结束统计
	 * @param activity
	 */
	public static void endSession(Activity activity)
	{
		//初始化appContext
		appContext = activity;
		// Seconds, to match sessionStartTime and event timestamps.
		long currentTime = System.currentTimeMillis() / 1000;
		long duration = currentTime - sessionStartTime;
		// The stop event is not put in the event table. It is held in SessionStorage, and
		// SessionStartTask sends it once the session is judged over.
		StatEvent statEvent = new StatEvent();
		statEvent.setCurrentEvent("stop");
		statEvent.setDefineId("");
		statEvent.setEventTime(String.valueOf(currentTime));
		statEvent.setIsFirst("");
		statEvent.setDuration(String.valueOf(duration));
		statEvent.setActivityId("");
		statEvent.setSessionId(sessionId);
		//暂时缓存应用结束事件
		SessionStorage.saveSessionCache(activity, statEvent);
		new ActivityEndTask(activity).start();
	}
	
	/**
	 * 缓存事件并进行上传
	 * @param context
	 * @param event
	 */
	static void cacheAndSend(Context context, StatEvent event)
	{
		ArrayList<StatEvent> events = new ArrayList<StatEvent>();
		events.add(event);
		EventStore eventStore = new EventStore(context);
		eventStore.insertEvents(events);
		//网络连接正常，尝试上传
		if(EventStore.isNetworkConnected(context))
		{
			EventReporter eventReporter = new EventReporter(context);
			// Only this event is reported here; older cached rows wait for uploadCachedEvents.
			boolean ifUploaded = eventReporter.report(events);
			if(ifUploaded)
			{
				Logger.logDebug("post data success");
				eventStore.deleteEvents(events);	
			}
			else
			{
				Logger.logDebug("post data failed");
			}
		}
	}
	
	/**
	 * 分批上传缓存
	 * @return 缓存为空或上传失败时返回false
	 */
	static boolean uploadCachedEvents(Context context)
	{
		//网络连接正常，尝试上传
		if(EventStore.isNetworkConnected(context))
		{
			EventStore eventStore = new EventStore(context);
			EventReporter eventReporter = new EventReporter(context);
			boolean ifUploaded = false;
			// Counts all rows only to size the batches. The database is closed before queryEvents
			// reopens it.
			SQLiteDatabase db = eventStore.dbHelper.getWritableDatabase();
			Cursor cursor = db.query("event", null, null, null, null, null, null);
			int count = 0;
			if(cursor != null)
			{
				count = cursor.getCount();
				cursor.close();
				db.close();
			}
			else {
				db.close();
			}
			// Up to 50 cached rows go in a single batch.
			if(count > 0 && count <= 50)
			{
				ArrayList<StatEvent> events = eventStore.queryEvents(count);
				ifUploaded = eventReporter.report(events);
				if(ifUploaded)
				{
					Logger.logDebug("post data success");
					eventStore.deleteEvents(events);
				}
				else
				{
					Logger.logDebug("post data failed");
					return false;
				}
			}
			else if(count <= 50)
			{
				//停止定时
				if(uploadTimer != null)
				{
					// Empty cache: stop the timer and clear the flag, so the next stored event can
					// start it again.
					uploadTimer.cancel();
					timerStarted = false;
				}
				return false;
			}
			else
			{
				// e.g. 120 rows → 120 / 50 = 2, so 3 rounds of up to 50. The first failed report
				// stops the loop and the rest stay cached.
				int eventsCount = count / 50;
				int uploadTimes = eventsCount == 0 ? eventsCount : eventsCount + 1;
				for(int i = 0; i < uploadTimes; i++)
				{
					ArrayList<StatEvent> events = eventStore.queryEvents(50);
					if(events != null && events.size() > 0)
					{
						ifUploaded = eventReporter.report(events);
						if(ifUploaded)
						{
							Logger.logDebug("post data success");
							eventStore.deleteEvents(events);
						}
						else
						{
							Logger.logDebug("post data failed");
							return false;
						}
					}
				}
			}
		}
		// Also reached when offline, with nothing uploaded.
		return true;
	}

}
