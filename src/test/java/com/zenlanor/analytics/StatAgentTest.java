/*
 * Drives StatAgent through a real screen's resume and pause, then checks what lands in the event
 * database, the session cache and the local server on port 18082. The agent's static state
 * outlives each test, so it is set before each visit and cleared in tearDown.
 */
package com.zenlanor.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlanor.fz.embarrassedpic.activity.ShowGifViewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;

import com.zenlanor.fz.embarrassedpic.api.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StatAgentTest {

	@After
	public void tearDown() throws Exception {
		// BaseActivity installed the crash handler, which would end the JVM on a later crash.
		Thread.setDefaultUncaughtExceptionHandler(null);
		// The upload timer would fire a minute later with this test's finished context.
		Field timer = StatAgent.class.getDeclaredField("uploadTimer");
		timer.setAccessible(true);
		if (timer.get(null) != null) {
			((Timer) timer.get(null)).cancel();
		}
		Field started = StatAgent.class.getDeclaredField("timerStarted");
		started.setAccessible(true);
		// Cleared along with the cancelled timer, so the next test's screen starts from the same
		// state.
		started.set(null, false);
	}

	/** Opens and leaves a screen with sendMode 1 (store, upload by timer); returns the stored events. */
	private static ArrayList<StatEvent> visitScreen() throws Exception {
		StatAgent.sendMode = 1;
		long before = System.currentTimeMillis();
		ActivityController<ShowGifViewActivity> screen = Robolectric.buildActivity(ShowGifViewActivity.class).setup();
		// Waits up to 600 × 50 ms = 30 s for the screen's resume to set a startTime newer than
		// before.
		for (int i = 0; i < 600 && StatAgent.startTime < before; i++) {
			Thread.sleep(50);
		}
		screen.pause();
		// The database is polled for up to 100 × 50 ms = 5 s, until its newest row is an activity
		// event.
		for (int i = 0; i < 100; i++) {
			ArrayList<StatEvent> events = new EventStore(RuntimeEnvironment.getApplication()).queryEvents(50);
			if (!events.isEmpty() && "activity".equals(events.get(events.size() - 1).getCurrentEvent())) {
				return events;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no page event stored");
	}

	/** Resume/pause of a screen stores its page event in statistics.db and keeps the stop event. */
	@Test
	public void pageEventIsStored() throws Exception {
		ArrayList<StatEvent> events = visitScreen();
		StatEvent page = events.get(events.size() - 1);
		assertEquals("ShowGifViewActivity", page.getActivityId());
		// The page event carries the session id the agent holds, which is 32 characters long.
		assertEquals(StatAgent.sessionId, page.getSessionId());
		assertEquals(32, page.getSessionId().length());
		// Pausing also caches a stop event, which is read back through SessionStorage.
		StatEvent stop = SessionStorage.loadSessionCache(RuntimeEnvironment.getApplication());
		assertEquals("stop", stop.getCurrentEvent());
	}

	/** The upload timer's task sends the stored events to the log URL and removes them. */
	@Test
	public void storedEventsAreUploadedAndRemoved() throws Exception {
		StandInServer.reset();
		// Both the shared helper state and the server on port 18082 are reset before the visit.
		StandInServer.call(18082, "POST", "/admin/reset");
		visitScreen();
		// Runs the timer's task at once instead of waiting for the timer to fire.
		new CacheUploadTask().run();
		assertEquals(0, new EventStore(RuntimeEnvironment.getApplication()).queryEvents(50).size());
		String state = StandInServer.call(18082, "GET", "/admin/state");
		// The state text is the failure message, so a mismatch shows what the server received.
		assertTrue(state, state.contains("\"appkey\": \"app\"") && state.contains("\"activityId\": \"ShowGifViewActivity\""));
	}


}
