package com.zenlanor.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlanor.fz.embarrassedpic.activity.FeedbackActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatAgentTest {

	@After
	public void tearDown() {
		// BaseActivity installed the crash handler, which would end the JVM on a later crash.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** Opens and leaves a screen with sendMode 1 (store, upload by timer); returns the stored events. */
	static ArrayList<StatEvent> visitScreen() throws Exception {
		StatAgent.sendMode = 1;
		long before = System.currentTimeMillis();
		org.robolectric.android.controller.ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup();
		for (int i = 0; i < 100 && StatAgent.startTime < before; i++) {
			Thread.sleep(50);
		}
		screen.pause();
		EventStore store = new EventStore(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 100; i++) {
			ArrayList<StatEvent> events = store.queryEvents(50);
			for (StatEvent e : events) {
				if ("activity".equals(e.getCurrentEvent())) {
					return events;
				}
			}
			Thread.sleep(50);
		}
		return new ArrayList<StatEvent>();
	}

	/** Resume/pause of a screen stores its page event in statistics.db and keeps the stop event. */
	@Test
	public void pageEventIsStored() throws Exception {
		ArrayList<StatEvent> events = visitScreen();
		StatEvent page = events.get(events.size() - 1);
		assertEquals("activity", page.getCurrentEvent());
		assertEquals("FeedbackActivity", page.getActivityId());
		assertEquals(StatAgent.sessionId, page.getSessionId());
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("stop", SessionStorage.loadSessionCache(context).getCurrentEvent());
	}

	/** The upload timer's task sends the stored events to the log URL and removes them. */
	@Test
	public void storedEventsAreUploadedAndRemoved() throws Exception {
		// TODO server
		visitScreen();
		new CacheUploadTask().run();
		assertEquals(0, new EventStore(RuntimeEnvironment.getApplication()).queryEvents(50).size());
	}

}
