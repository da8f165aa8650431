/*
 * Two preference files. One holds a single pending end event as strings, written field by field
 * and read back into a new StatEvent; the other records whether the app has launched before.
 * Saving overwrites the previously cached event, and commit writes synchronously on the calling
 * thread.
 */
package com.zenlanor.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 暂存应用结束事件和首次启动标志（SharedPreferences）
 */
final class SessionStorage {

	/**
	 * 应用结束事件，字段名同event表列名
	 */
	private static final String SESSION_CACHE = "statistics_session";

	private static final String LAUNCH_PREFS = "statistics_launch";

	private static final String KEY_LAUNCHED = "launched";

	static void saveSessionCache(Context context, StatEvent event)
	{
		context.getSharedPreferences(SESSION_CACHE, Context.MODE_PRIVATE).edit()
			.putString("currevent", event.getCurrentEvent())
			.putString("isfirst", event.getIsFirst())
			.putString("eventtime", event.getEventTime())
			.putString("duration", event.getDuration())
			.putString("defineid", event.getDefineId())
			.putString("activityid", event.getActivityId())
			.putString("sessionid", event.getSessionId())
			.commit();
	}

	/**
	 * @return 缓存的结束事件，没有时返回null
	 */
	static StatEvent loadSessionCache(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(SESSION_CACHE, Context.MODE_PRIVATE);
		// eventtime is the presence marker: before any save, or after clearSessionCache, null is
		// returned; other missing keys read as empty strings.
		if(!sp.contains("eventtime"))
		{
			return null;
		}
		StatEvent event = new StatEvent();
		event.setCurrentEvent(sp.getString("currevent", ""));
		event.setIsFirst(sp.getString("isfirst", ""));
		event.setEventTime(sp.getString("eventtime", ""));
		event.setDuration(sp.getString("duration", ""));
		event.setDefineId(sp.getString("defineid", ""));
		event.setActivityId(sp.getString("activityid", ""));
		event.setSessionId(sp.getString("sessionid", ""));
		return event;
	}

	static void clearSessionCache(Context context)
	{
		// clear removes every key in the session file, including eventtime, so the next load
		// returns null.
		context.getSharedPreferences(SESSION_CACHE, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * @return 1为第一次启动，0为否
	 */
	static int getIsFirst(Context context)
	{
		// Inverts the stored flag: an absent or false flag gives 1 and true gives 0, so the result
		// is 1 until markNotFirst has run.
		return context.getSharedPreferences(LAUNCH_PREFS, Context.MODE_PRIVATE).getBoolean(KEY_LAUNCHED, false) ? 0 : 1;
	}

	static void markNotFirst(Context context)
	{
		context.getSharedPreferences(LAUNCH_PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_LAUNCHED, true).commit();
	}

}
