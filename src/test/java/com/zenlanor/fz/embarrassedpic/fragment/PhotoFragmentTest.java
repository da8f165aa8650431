package com.zenlanor.fz.embarrassedpic.fragment;

import static org.junit.Assert.assertEquals;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.await;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.utils.Preferences;

import com.zenlanor.fz.embarrassedpic.HomeLoader;
import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.SectionManager;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PhotoFragment (no screen of the tree hosts it) in a plain host, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFragmentTest {

	private MyApp app;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		app = (MyApp) RuntimeEnvironment.getApplication();
		Preferences.putLong(app, "k_section_id", -1L);
		StandInServer.Answer<ApiResult> synced = new StandInServer.Answer<ApiResult>();
		SectionManager.getInstance(app, app).syncSections(synced);
		await(() -> synced.result != null);
		StandInServer.Answer<ApiResult> loaded = new StandInServer.Answer<ApiResult>();
		HomeLoader.getInstance(app, app).loadPage(0, loaded);
		await(() -> loaded.result != null);
	}

	@Test
	public void listsTheAlbumsPhotos() throws Exception {
		PhotoFragment fragment = (PhotoFragment) show(new PhotoFragment(), 125L);
		await(() -> fragment.listView.getAdapter() != null && fragment.listView.getAdapter().getCount() == 3);
		assertEquals(1252L, (long) ((PhotoModel) fragment.listView.getAdapter().getItem(1)).getPhotoId());
	}

	private Fragment show(Fragment fragment, long albumId) {
		Bundle args = new Bundle();
		args.putSerializable("k_album", AlbumService.getInstance(app).findByAlbumId(albumId));
		fragment.setArguments(args);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}
}
