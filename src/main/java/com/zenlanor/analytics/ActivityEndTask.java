package com.zenlanor.analytics;

import android.app.Activity;

/**
 * Records how long the paused Activity was shown, in whole seconds.
 */
final class ActivityEndTask extends Thread {
	
	private final Activity activity;

	ActivityEndTask(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		//判断是不是同一个Activity
		String[] activityName = activity.getComponentName().getClassName().split("\\.");
		String currentActivityName = "";
		if(activityName != null && activityName.length > 0)
		{
			currentActivityName = activityName[activityName.length - 1];
			// Another Activity was recorded since, so startTime is not this one's.
			if(!currentActivityName.equals(StatAgent.currentActivityName)){
				return;
			}
		}
		
		//否则进行页面统计
		StatAgent.endTime = System.currentTimeMillis();
		// Millis to seconds, truncated: 2999 ms → 2.
		long duration = (StatAgent.endTime - StatAgent.startTime) / 1000;
		//构造事件
		StatEvent statEvent = new StatEvent();
		statEvent.setCurrentEvent("activity");
		statEvent.setDefineId("");
		statEvent.setEventTime(EventStore.currentTimeSeconds());
		statEvent.setIsFirst("");
		statEvent.setDuration(String.valueOf(duration));
		statEvent.setActivityId(currentActivityName);
		statEvent.setSessionId(StatAgent.sessionId);
		if(StatAgent.sendMode == 1)
		{
			StatAgent.cacheForTimer(activity, statEvent);
			//开启定时发送
			StatAgent.startUploadTimer();
		}
		else if(StatAgent.sendMode == 0)
		{
			StatAgent.cacheAndSend(activity, statEvent);
		}
	}

}
