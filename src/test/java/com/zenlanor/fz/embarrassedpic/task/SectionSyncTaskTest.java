/*
 * Syncs the section list through SectionSyncTask, subscribes to section 3 without signing in, and
 * syncs again. The second sync must add no rows to the four already stored. It must also keep
 * section 3 enabled, although the first sync stored it disabled.
 */
package com.zenlanor.fz.embarrassedpic.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.draberex.framework.api.ApiResult;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.StandInServer.Answer;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The section list sync and a subscription made while logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionSyncTaskTest {

	private MyApp app;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		app = (MyApp) RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs one sync; the test fails unless it succeeds.
	 */
	private void sync() throws Exception {
		Answer<ApiResult> answer = new Answer<ApiResult>();
		assertTrue(StandInServer.run(SectionSyncTask.create(answer, app), answer).isSuccess());
	}

	@Test
	public void syncKeepsTheLocalSubscriptionsOfALoggedOutUser() throws Exception {
		sync();
		SectionService sections = SectionService.getInstance(app);
		assertEquals(4, sections.findAll().size());
		assertTrue(sections.findBySectionId(2L).getDefaultSection());
		assertFalse(sections.findBySectionId(3L).getEnabled());
		// -1 is the "all subscribed sections" entry of the home list, not a row
		assertNull(sections.findBySectionId(-1L));

		Answer<ApiResult> answer = new Answer<ApiResult>();
		// No sign-in has happened in this test, so this subscription is made as a logged-out user.
		assertTrue(StandInServer.run(SubscribeTask.create(answer, app, new Long[] { 3L }), answer).isSuccess());
		sync();

		// Still four rows, so a repeated sync adds no duplicates.
		assertEquals(4, sections.findAll().size());
		assertTrue(sections.findBySectionId(3L).getEnabled());
	}
}
