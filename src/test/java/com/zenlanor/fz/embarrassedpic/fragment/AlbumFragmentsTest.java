/*
 * Hosts PhotoFragment and EditorRecommandFragment in a bare FragmentActivity. Each fragment gets
 * album 125, read from the local AlbumService and passed under the "k_album" argument key. setUp
 * resets StandInServer and loads the home data before show() looks up the album. Each test then
 * waits for the fragment's list adapter to reach 3 items before reading from it.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import static org.junit.Assert.assertEquals;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.await;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PhotoFragment and EditorRecommandFragment (no screen of the tree hosts them) in a plain host,
 * against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentsTest {

	private MyApp app;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		app = (MyApp) RuntimeEnvironment.getApplication();
		// This runs before every test, so the album that show() looks up comes from freshly loaded
		// home data.
		StandInServer.loadHome(-1L);
	}

	@Test
	public void photoFragmentListsTheAlbumsPhotos() throws Exception {
		PhotoFragment fragment = (PhotoFragment) show(new PhotoFragment(), 125L);
		// The adapter is set in the background, so the null check keeps the condition from reading
		// a count before the adapter exists.
		await(() -> fragment.listView.getAdapter() != null && fragment.listView.getAdapter().getCount() == 3);
		// The second photo, at position 1, is 1252.
		assertEquals(1252L, (long) ((PhotoModel) fragment.listView.getAdapter().getItem(1)).getPhotoId());
	}

	@Test
	public void editorRecommandShowsTheCountsAndTheRecommendedLinks() throws Exception {
		EditorRecommandFragment fragment = (EditorRecommandFragment) show(new EditorRecommandFragment(), 125L);
		// The count is read at once, before any await, so it must come from the album passed in
		// and not from a later load.
		assertEquals("5", ((TextView) fragment.getView().findViewById(R.id.album_detail_multibtn_ding)).getText().toString());
		await(() -> fragment.recommendList.getAdapter() != null && fragment.recommendList.getAdapter().getCount() == 3);
		assertEquals("每日壁纸", ((LinkInfo) fragment.recommendList.getAdapter().getItem(0)).getTitle());
	}

	private Fragment show(Fragment fragment, long albumId) {
		Bundle args = new Bundle();
		// The album is read from local storage and passed as a Serializable; the key must match
		// the one the fragments read.
		args.putSerializable("k_album", AlbumService.getInstance(app).findByAlbumId(albumId));
		fragment.setArguments(args);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// commit() only queues the transaction. Executing it here means the fragment's view exists
		// when show returns.
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}
}
