/*
 * Close helper for finally blocks: a null stream is skipped, and an IOException on close is logged
 * instead of rethrown.
 */
package cn.draberex.framework.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IoUtils {

	/** Closes the stream, if any, and ignores a failure to close. */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Logger.logError("close failed", e);
			}
		}
	}
}
