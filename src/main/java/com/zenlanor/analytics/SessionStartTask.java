package com.zenlanor.analytics;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Opens or renews a session off the UI thread, then records the shown Activity and starts its
 * dwell timer.
 */
final class SessionStartTask extends Thread {
	
	private final Activity activity;

	SessionStartTask(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		//当前全局sessionId为空，认为是新启动
		if(TextUtils.isEmpty(StatAgent.sessionId))
		{
			//收集设备信息
			DeviceInfoCollector collector = new DeviceInfoCollector(activity);
			// With no appId the session id stays "", so the next run treats the session as new
			// again.
			String appId = collector.getAppId();
			String session_id = "";
			if(appId != null)
			{
				//生成sessionId
				String timeString = EventStore.currentTimeSeconds();
				session_id = EventStore.md5Hex(appId + timeString + collector.getDeviceId());
			}
			else
			{
				Logger.logError("app id is not available");
			}
			StatAgent.sessionStartTime = System.currentTimeMillis() / 1000;
			StatAgent.sessionId = session_id;
			// 1 only on the first launch; marking it at once keeps later sessions at 0.
			StatAgent.launchType = SessionStorage.getIsFirst(activity);
			if(StatAgent.launchType == 1)
			{
				SessionStorage.markNotFirst(activity);
			}
			//构造start事件
			StatEvent statEvent = new StatEvent();
			statEvent.setCurrentEvent("start");
			statEvent.setIsFirst(String.valueOf(StatAgent.launchType));
			statEvent.setEventTime(EventStore.currentTimeSeconds());
			statEvent.setDuration("");
			statEvent.setDefineId("");
			statEvent.setActivityId("");
			statEvent.setSessionId(StatAgent.sessionId);
			
			//发送start事件
			if(StatAgent.sendMode == 1)
			{
				StatAgent.cacheForTimer(activity, statEvent);
				StatAgent.startUploadTimer();
			}
			else if(StatAgent.sendMode == 0)
			{
				StatAgent.cacheAndSend(activity, statEvent);
			}
			// Also flushes events left over from earlier runs.
			StatAgent.uploadCachedEvents(activity);
		}
		//读取上次缓存事件
		StatEvent lastEvent = SessionStorage.loadSessionCache(activity);
		if(lastEvent != null)
		{
			// A new session starts when the cached stop is older than sessionTimeoutSeconds
			// (default 30: stopped at 100, resumed at 131) or carries another session id.
			long timeStamp = Long.parseLong(lastEvent.getEventTime());
			//本次启动与上次启动时间间隔超过阈值，或者不符合全局sessionid，认为是新会话
			if((System.currentTimeMillis() / 1000 - timeStamp > StatAgent.sessionTimeoutSeconds) || !lastEvent.getSessionId().equals(StatAgent.sessionId))
			{
				// The stop event is sent with the send time, not its original time.
				long lastTime = System.currentTimeMillis() / 1000;
				lastEvent.setEventTime(String.valueOf(lastTime));
				//发送上次缓存的结束事件
				StatAgent.cacheAndSend(activity, lastEvent);
				//清空
				SessionStorage.clearSessionCache(activity);
				//上次事件属于当前会话（已超时），重新开始会话
				if(lastEvent.getSessionId().equals(StatAgent.sessionId))
				{
					// Same id means this process's session timed out, so a new id and start event
					// replace it. A different id was already started above.
					StatAgent.launchType = SessionStorage.getIsFirst(activity);
					if(StatAgent.launchType == 1)
					{
						SessionStorage.markNotFirst(activity);
					}
					//收集设备信息
					DeviceInfoCollector collector = new DeviceInfoCollector(activity);
					String appId = collector.getAppId();
					String session_id = "";
					if(appId != null)
					{
						//生成sessionId
						String timeString = EventStore.currentTimeSeconds();
						session_id = EventStore.md5Hex(appId + timeString + collector.getDeviceId());
					}
					else
					{
						Logger.logError("app id is not available");
					}
					StatAgent.sessionStartTime = System.currentTimeMillis() / 1000;
					StatAgent.sessionId = session_id;
					//构造start事件
					StatEvent statEvent = new StatEvent();
					statEvent.setCurrentEvent("start");
					statEvent.setIsFirst(String.valueOf(StatAgent.launchType));
					statEvent.setEventTime(EventStore.currentTimeSeconds());
					statEvent.setDuration("");
					statEvent.setDefineId("");
					statEvent.setActivityId("");
					statEvent.setSessionId(StatAgent.sessionId);
					
					//发送start事件
					if(StatAgent.sendMode == 1)
					{
						StatAgent.cacheForTimer(activity, statEvent);
						StatAgent.startUploadTimer();
					}
					else if(StatAgent.sendMode == 0)
					{
						StatAgent.cacheAndSend(activity, statEvent);
					}
					StatAgent.uploadCachedEvents(activity);
				}
			}
		}
		//设置当前Activity
		String[] activityName = activity.getComponentName().getClassName().split("\\.");
		// Keeps the simple class name only, e.g. "com.example.MainActivity" → "MainActivity".
		// ActivityEndTask compares against it.
		if(activityName != null && activityName.length > 0)
		{
			StatAgent.currentActivityName = activityName[activityName.length - 1];
		}
		//开始计时
		StatAgent.startTime = System.currentTimeMillis();
	}

}
