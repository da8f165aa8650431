package com.zenlanor.analytics;

import android.util.Log;

/**
 * All output is dropped unless StatAgent.debugEnabled is true.
 */
final class Logger {

	private static String TAG = "CYAgent";

	static void logError(String errorMsg)
	{
		if(StatAgent.debugEnabled)
			Log.e(TAG, errorMsg);
	}
	
	static void logDebug(String debugMsg)
	{
		if(StatAgent.debugEnabled)
			Log.d(TAG, debugMsg);
	}
	
	static void logWarn(String warnMsg)
	{
		if(StatAgent.debugEnabled)
			Log.w(TAG, warnMsg);
	}
}
