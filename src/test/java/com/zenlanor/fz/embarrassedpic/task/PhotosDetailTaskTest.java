package com.zenlanor.fz.embarrassedpic.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.draberex.framework.api.ApiResult;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.StandInServer.Answer;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.PhotoService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The photos of one album, and the envelope rule: only HTTP 200 with Code 0 is a success.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosDetailTaskTest {

	private MyApp app;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		app = (MyApp) RuntimeEnvironment.getApplication();
	}

	private ApiResult load(long albumId) throws Exception {
		Answer<ApiResult> answer = new Answer<ApiResult>();
		PhotosDetailTask task = PhotosDetailTask.create(answer, app);
		task.setPhotosId(albumId);
		return StandInServer.run(task, answer);
	}

	@Test
	public void photosOfAnAlbumAreStoredInOrder() throws Exception {
		assertTrue(load(101L).isSuccess());

		List<PhotoModel> photos = PhotoService.getInstance(app).queryPhotoModelList(101L);
		assertEquals(3, photos.size());
		assertEquals(Long.valueOf(1011L), photos.get(0).getPhotoId());
		assertEquals(Long.valueOf(1013L), photos.get(2).getPhotoId());
		assertEquals("http://127.0.0.1:18080/img/p1011_480x360.png", photos.get(0).getBigUrl());
	}

	@Test
	public void anErrorCodeInTheEnvelopeStoresNothing() throws Exception {
		// the server answers HTTP 200 with Code 2 for an album it does not know
		assertFalse(load(999L).isSuccess());
		assertTrue(PhotoService.getInstance(app).queryPhotoModelList(999L).isEmpty());
	}
}
