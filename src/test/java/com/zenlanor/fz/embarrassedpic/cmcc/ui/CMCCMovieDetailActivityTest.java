/*
 * Drives CMCCMovieDetailActivity under Robolectric through the private open() helper. The helper
 * builds a CMCCMovie carrying only a content id and a name, starts the activity with it and drains
 * the main looper, so the detail load has finished before any assertion runs. The shown detail
 * comes from the catalogue entry for that content id, which is why an unknown id leads to the
 * not-found toast. CMCCOperation's paid flag is static and shared by every test: the purchase test
 * turns it on and tearDown turns it off again.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.cmcc.model.CMCCMovie;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The movie detail and its authorise/buy-and-play button against the operator SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CMCCMovieDetailActivityTest {

	@After
	public void tearDown() {
		// Without this reset, a test that left the flag on would let the next test's first
		// purchase succeed.
		CMCCOperation.setPaid(false);
	}

	private static CMCCMovieDetailActivity open(String contentId) {
		// Only contentId and name are filled in, so the activity must look up everything else;
		// that is why the title asserted later is not "影片".
		CMCCMovie movie = new CMCCMovie();
		movie.contentId = contentId;
		movie.name = "影片";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CMCCMovieDetailActivity.class)
				.putExtra(CMCCMovieDetailActivity.INTENT_EXTRA_NAME, movie);
		// setup() runs create, start, resume and the first layout in one call.
		CMCCMovieDetailActivity activity = Robolectric.buildActivity(CMCCMovieDetailActivity.class, intent)
				.setup().get();
		// Runs the tasks posted during loading, so the visibility of vContent and loading_bar
		// reflects the finished load.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(CMCCMovieDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheDetailFromTheCatalogue() {
		CMCCMovieDetailActivity activity = open("600003");
		// The title comes from the catalogue entry for 600003, not from the name placed in the
		// intent.
		assertEquals("长街尽头", text(activity, R.id.top_title));
		assertEquals("导演丙", text(activity, R.id.cmcc_tv_director));
		// In this layout, cmcc_tv_publishtime holds the running time, so its id does not tell you
		// what it shows.
		assertEquals("106分钟", text(activity, R.id.cmcc_tv_publishtime));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.vContent).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.loading_bar).getVisibility());
	}

	@Test
	public void unknownMovieShowsNotFound() {
		CMCCMovieDetailActivity activity = open("999999");
		assertEquals(activity.getString(R.string.refresh_fail_404), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.vContent).getVisibility());
		// The loading bar is hidden here too, so a failed lookup does not leave a spinner behind.
		assertEquals(View.GONE, activity.findViewById(R.id.loading_bar).getVisibility());
	}

	@Test
	public void unpaidPurchaseFailsAndPaidPlays() {
		CMCCMovieDetailActivity activity = open("600003");
		// The flag is still false, so this click must end in the failure toast and start nothing.
		activity.findViewById(R.id.btn_goplay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity removes the intent from the queue. Null means the failed purchase
		// opened no player.
		assertNull(shadowOf(activity).getNextStartedActivity());

		CMCCOperation.setPaid(true);
		activity.findViewById(R.id.btn_goplay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With the flag on, the same click starts the player. The URL ends in the content id, so
		// 600003 becomes cmcc600003.mp4.
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(CMCCMoviePlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/video/cmcc600003.mp4", play.getStringExtra("extra_url"));
		assertEquals("长街尽头", play.getStringExtra("extra_title"));
	}
}
