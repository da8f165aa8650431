/*
 * Loads an album's photos through PhotosDetailTask and checks that a failing envelope counts as
 * failure. It also checks that such a failure leaves no rows for that album in the local photo
 * table.
 */
package com.zenlanor.fz.embarrassedpic.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.draberex.framework.api.ApiResult;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.StandInServer.Answer;
import com.zenlanor.fz.embarrassedpic.sqlite.service.PhotoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The photos of one album: only HTTP 200 with Code 0 in the envelope is a success.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosDetailTaskTest {

	private MyApp app;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		app = (MyApp) RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the task for one album id and returns the ApiResult that the task reported.
	 */
	private ApiResult load(long albumId) throws Exception {
		Answer<ApiResult> answer = new Answer<ApiResult>();
		PhotosDetailTask task = PhotosDetailTask.create(answer, app);
		task.setPhotosId(albumId);
		return StandInServer.run(task, answer);
	}

	@Test
	public void anErrorCodeInTheEnvelopeStoresNothing() throws Exception {
		// the server answers HTTP 200 with Code 2 for an album it does not know
		assertFalse(load(999L).isSuccess());
		// A failed load must store nothing: no photo rows exist for album 999.
		assertTrue(PhotoService.getInstance(app).queryPhotoModelList(999L).isEmpty());
	}
}
