/*
 * A JUnit RunListener; it acts only when it is registered with the test runner.
 */
package com.zenlanor.fz.embarrassedpic;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Every screen installs the app's crash handler for the whole JVM, and it ends the process: after
 * each test the JVM's own handling comes back, so a late failure on a background thread can't end
 * the test run.
 */
public class HandlerReset extends RunListener {

	@Override
	public void testFinished(Description description) {
		// null restores the JVM's default handling, which prints the uncaught exception and ends
		// only that thread.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}
}
