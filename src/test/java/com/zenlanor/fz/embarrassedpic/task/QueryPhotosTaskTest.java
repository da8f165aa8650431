/*
 * Sends a VIEW track for two albums, then fetches section 2 through QueryPhotosTask and checks
 * what lands in the local album table. Albums named in the track come back marked read. With the
 * unread preference on, the server counts fewer albums, and the local home list leaves the read
 * ones out.
 */
package com.zenlanor.fz.embarrassedpic.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.utils.Preferences;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.StandInServer.Answer;
import com.zenlanor.fz.embarrassedpic.api.infos.QueryPhotosInfo;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home album pages' unread filter against the API stand-in: what the server lists ends up in t_album.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryPhotosTaskTest {

	private MyApp app;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		app = (MyApp) RuntimeEnvironment.getApplication();
		// Robolectric lets the test set ANDROID_ID; the track must carry this value as its uuid.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
	}

	/**
	 * Runs one page for the given sections, fails the test unless the call succeeds, and returns
	 * its data as QueryPhotosInfo.
	 */
	private QueryPhotosInfo fetch(Long[] sections, int page) throws Exception {
		Answer<ApiResult> answer = new Answer<ApiResult>();
		QueryPhotosTask task = QueryPhotosTask.create(answer, app, app);
		task.setSectionsAndPage(sections, page);
		ApiResult result = StandInServer.run(task, answer);
		assertTrue(result.isSuccess());
		return (QueryPhotosInfo) result.data;
	}

	private static List<Long> ids(List<AlbumModel> albums) {
		List<Long> ids = new ArrayList<Long>();
		for (AlbumModel album : albums) {
			ids.add(album.getAlbumId());
		}
		return ids;
	}

	@Test
	public void unreadOnlyLeavesOutViewedAlbums() throws Exception {
		Answer<ApiResult> tracked = new Answer<ApiResult>();
		SubmitTrackTask track = SubmitTrackTask.create(tracked, app, app);
		track.setTrackParams("VIEW", new String[] { "122", "118" }, "PHOTOS");
		assertTrue(StandInServer.run(track, tracked).isSuccess());
		// the array goes out as repeated parameters, next to the device id
		JSONObject sent = new JSONObject(StandInServer.state()).getJSONArray("tracks").getJSONObject(0);
		assertEquals("[\"122\",\"118\"]", sent.getJSONArray("objectID").toString());
		assertEquals("device-1", sent.getString("uuid"));

		// This fetch stores section 2's albums: 122 comes back read because of the track, and 114
		// comes back unread.
		fetch(new Long[] { 2L }, 0);
		assertTrue(AlbumService.getInstance(app).findByAlbumId(122L).isHaveRead());
		assertFalse(AlbumService.getInstance(app).findByAlbumId(114L).isHaveRead());

		Preferences.putBoolean(app, "k_is_unread", true);
		// With unread only, the server counts 4 albums for section 2.
		assertEquals(4, fetch(new Long[] { 2L }, 0).getTotal().intValue());
		// The local query reads the section preference as well; with it set to 2, album 122,
		// marked read, is absent from the list.
		Preferences.putLong(app, "k_section_id", 2L);
		assertEquals(Arrays.asList(114L, 110L, 106L, 102L), ids(AlbumService.getInstance(app).findAllBySectionId(0)));
	}
}
