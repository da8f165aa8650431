/*
 * Static logging helpers that write under one tag, prefix each message with the calling class and
 * method, and drop messages below the level threshold.
 */
package cn.draberex.framework.utils;

import android.util.Log;

/**
 * 统一日志打印
 * 
 */
public final class Logger {

	/**
	 * Compared with the android.util.Log priorities: 1 is below VERBOSE, so everything passes,
	 * while 5 would drop debug and info but keep warn and error.
	 */
	protected static int level = 1;

	public static void debug(String msg) {
		if (Logger.level <= Log.DEBUG) {
			Log.d("EmbarrassedPic", buildMessage(msg));
		}
	}

	public static void logError(String msg, Throwable throwable) {
		if (Logger.level <= Log.ERROR) {
			Log.e("EmbarrassedPic", buildMessage(msg), throwable);
		}
	}

	public static void info(String msg) {
		if (Logger.level <= Log.INFO) {
			Log.i("EmbarrassedPic", buildMessage(msg));
		}
	}

	public static void warn(String msg) {
		if (Logger.level <= Log.WARN) {
			Log.w("EmbarrassedPic", buildMessage(msg));
		}
	}

	public static void error(String msg) {
		if (Logger.level <= Log.ERROR) {
			Log.e("EmbarrassedPic", buildMessage(msg));
		}
	}

	private static String buildMessage(String msg) {
		// Index 2 skips buildMessage and the public Logger method, so it must be called directly
		// from one of them; Foo.bar calling debug gives "Foo.bar(): msg".
		StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
		return new StringBuilder().append(caller.getClassName()).append(".").append(caller.getMethodName()).append("(): ").append(msg).toString();
	}

}
