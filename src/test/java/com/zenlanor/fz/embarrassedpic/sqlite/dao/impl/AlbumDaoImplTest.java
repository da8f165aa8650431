/*
 * Checks the album queries of AlbumService against the Robolectric database. Each test stores
 * albums built from server-style JSON, sets the section and unread preferences that the queries
 * read, and compares the album ids that come back. The home list is checked in order, newest
 * PublicDate first. The detail list is compared sorted, because its order is not under test. The
 * second test builds more DAO and service instances after the shared ones and checks that their
 * writes reach the same rows.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.draberex.framework.utils.Preferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.gson.DateDeserializer;
import com.zenlanor.fz.embarrassedpic.api.infos.PhotosInfo;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LikedService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local album queries the home list and the detail page read: section (-1 = all) and
 * "unread only" filters, each applied only when set; and writes through any DAO instance.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDaoImplTest {

	private MyApp app;
	private AlbumService albums;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		// Robolectric creates the application class named in the manifest, so this cast holds only
		// while that class is MyApp.
		app = (MyApp) RuntimeEnvironment.getApplication();
		albums = AlbumService.getInstance(app);
	}

	/** Stores an album as the home page job does, from the server's JSON for it. */
	private AlbumModel save(long albumId, long sectionId, long publicDate, boolean read) {
		// Every Date field of PhotosInfo is read through DateDeserializer.
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
		PhotosInfo info = gson.fromJson(String.format("{ID:%d,Section:{ID:%d},PublicDate:%d,HaveRead:%b}", albumId,
				sectionId, publicDate, read), PhotosInfo.class);
		AlbumModel album = AlbumModel.converter(info);
		albums.saveOrUpdate(album);
		return album;
	}

	/**
	 * Returns album ids in list order; with sorted true they are sorted ascending, for lists whose
	 * order the test does not check.
	 */
	private static List<Long> ids(List<AlbumModel> list, boolean sorted) {
		List<Long> ids = new ArrayList<Long>();
		for (AlbumModel album : list) {
			ids.add(album.getAlbumId());
		}
		if (sorted) {
			Collections.sort(ids);
		}
		return ids;
	}

	@Test
	public void filtersApplyOnlyWhenSet() {
		// Album 1 is in section 2, oldest and unread; album 2 is in section 2 and read; album 3 is
		// in section 3, newest and unread.
		save(1L, 2L, 1000L, false);
		AlbumModel second = save(2L, 2L, 2000L, true);
		save(3L, 3L, 3000L, false);

		Preferences.putLong(app, "k_section_id", -1L);
		// With section -1 every album is listed, newest first: dates 3000, 2000 and 1000 give 3,
		// 2, 1.
		assertEquals(Arrays.asList(3L, 2L, 1L), ids(albums.findAllBySectionId(0), false));
		// The detail list keeps to the opened album's section even when the preference says all
		// sections, so album 3 is absent.
		assertEquals(Arrays.asList(1L, 2L), ids(albums.find4PhotoDetailByAlbum(app, second), true));
		Preferences.putLong(app, "k_section_id", 2L);
		assertEquals(Arrays.asList(2L, 1L), ids(albums.findAllBySectionId(0), false));

		// Unread now combines with section 2: album 2 is read, so only 1 is left, in the detail
		// list too, although album 2 is the album opened.
		Preferences.putBoolean(app, "k_is_unread", true);
		assertEquals(Arrays.asList(1L), ids(albums.findAllBySectionId(0), false));
		assertEquals(Arrays.asList(1L), ids(albums.find4PhotoDetailByAlbum(app, second), true));
		Preferences.putLong(app, "k_section_id", -1L);
		assertEquals(Arrays.asList(3L, 1L), ids(albums.findAllBySectionId(0), false));
	}

	/** A DAO or service built after the shared one exists writes to the same database. */
	@Test
	public void laterInstancesWrite() throws Exception {
		save(1L, 2L, 1000L, false);
		// A fresh AlbumDaoImpl empties what the shared service saved, so both work on the same
		// table.
		new AlbumDaoImpl(app).clearAll();
		assertTrue(albums.isEmpty());
		// Each DAO is built once and then again, and clearAll runs on the second instance, after
		// the first one has already been made.
		new PhotoDaoImpl(app);
		new PhotoDaoImpl(app).clearAll();
		new SectionDaoImpl(app);
		new SectionDaoImpl(app).clearAll();
		new LaunchImageDaoImpl(app);
		new LaunchImageDaoImpl(app).clearAll();
		new UserDaoImpl(app);
		new UserDaoImpl(app).clearAll();
		LikedService.getInstance(app);
		// The row written by a new LikedService must be visible through the shared instance made
		// just before it.
		new LikedService(app).insert("bob", "7");
		assertTrue(LikedService.getInstance(app).getIsLiked("bob", "7"));
	}
}
