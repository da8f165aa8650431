package com.zenlanor.analytics;

import java.util.TimerTask;

/**
 * Runs on the timer thread with the context StatAgent last stored.
 */
final class CacheUploadTask extends TimerTask {

	@Override
	public void run() {
		// 尝试上传所有缓存事件
		StatAgent.uploadCachedEvents(StatAgent.appContext);
	}

}
