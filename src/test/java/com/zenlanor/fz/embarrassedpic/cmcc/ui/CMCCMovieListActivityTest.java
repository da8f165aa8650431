/*
 * Exercises CMCCMovieListActivity's paging, pull-to-refresh and its empty and error states.
 * start() builds and resumes the activity, then moves the looper clock forward 200 ms so delayed
 * loads complete; every later step idles the same way. Loading more is set off by selecting the
 * last row and then calling the list's own scroll listener with SCROLL_STATE_IDLE, which the test
 * reaches by reflection. Refresh is gated by the stored "k_cmcc_last_refreshtime" preference,
 * which tests move 31 seconds back to get past the 30-second limit. The catalogue file comes from
 * the "cmcc.catalogue" system property.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.framework.utils.Preferences;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.view.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The movie list against the operator SDK stand-in and its catalogue (25 movies, 20 a page).
 */
@RunWith(RobolectricTestRunner.class)
public class CMCCMovieListActivityTest {

	@After
	public void tearDown() {
		// The property lives for the whole JVM, so leaving it set would point later tests at a
		// missing or empty catalogue.
		System.clearProperty("cmcc.catalogue");
	}

	private static CMCCMovieListActivity start() {
		CMCCMovieListActivity activity = Robolectric.buildActivity(CMCCMovieListActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Whether the view shows in front of the other one (later children of the layout draw over earlier ones). */
	private static boolean inFront(View view, View other) {
		ViewGroup parent = (ViewGroup) view.getParent();
		// The other view must be a sibling. If it is not, indexOfChild returns -1 and any shown
		// view counts as in front.
		return view.isShown() && parent.indexOfChild(view) > parent.indexOfChild(other);
	}

	private static void idle() {
		// idleFor moves the fake clock forward 200 ms and runs every task due by then. A plain
		// idle() would skip tasks posted with a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static PullToRefreshListView pullList(CMCCMovieListActivity activity) {
		return activity.findViewById(R.id.cmcc_listview);
	}

	/** Pulls the list down past its header and lets it go. */
	private static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 10, moves a little to 60 to start the drag, then goes to 400
		// to pull well past the header before the release. x stays at 100, so the gesture is
		// purely vertical.
		int[] ys = { 10, 60, 400 };
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, ys[2], 0));
		idle();
	}

	/** Scrolling stops with the last row in view; the answer to the load it starts is not yet in. */
	private static void scrollToEnd(ListView list) throws Exception {
		// Selects the last index, for example 9 when the first page of 10 rows is loaded, so the
		// last row is in view. The idle lets the layout run before the listener checks it.
		list.setSelection(list.getAdapter().getCount() - 1);
		idle();
		// Calls the listener the list already holds, so the activity's own end-of-list check runs
		// just as it would when a real fling stops.
		Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
		field.setAccessible(true);
		((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void loadsPagesAndMoreAtTheEnd() throws Exception {
		CMCCMovieListActivity activity = start();
		ListView list = pullList(activity).getRefreshableView();
		// The first page gives 10 rows, and with content the list is drawn over the no-content
		// view.
		assertEquals(10, list.getAdapter().getCount());
		assertTrue(inFront(pullList(activity), activity.findViewById(R.id.cmcc_no_content)));

		// scrolling stops with the last row in view: the next page is loaded
		scrollToEnd(list);
		idle();
		// One more page adds 3 rows: 10 + 3 = 13.
		assertEquals(13, list.getAdapter().getCount());
	}

	@Test
	public void loadsMoreAfterARefreshThatOvertookTheLastLoad() throws Exception {
		CMCCMovieListActivity activity = start();
		ListView list = pullList(activity).getRefreshableView();
		// No idle follows, so the load started here is still pending when the refresh below
		// begins.
		scrollToEnd(list);
		// back at the top before the page comes in, the user pulls to refresh
		list.setSelection(0);
		// Measuring and laying out again at the current size applies the jump to row 0 before the
		// pull, so the list is at its top when the drag arrives.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// A time 31 s in the past lets this pull through the 30-second limit.
		Preferences.putLong(activity, "k_cmcc_last_refreshtime", System.currentTimeMillis() - 31 * 1000);
		pull(pullList(activity));
		// The refresh replaces the list with the first page again, 10 rows, and hides the
		// loading-more footer even though the earlier load never finished.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.cmcc_loading_more).getVisibility());

		// Loading more must still work after the overtaken load: 10 + 3 = 13 once more.
		scrollToEnd(list);
		idle();
		assertEquals(13, list.getAdapter().getCount());
	}

	@Test
	public void pullRefreshesOnlyAfterThirtySeconds() {
		CMCCMovieListActivity activity = start();
		// Clears earlier toasts, so the toast checked next can only come from this pull.
		ShadowToast.reset();
		// This pull comes right after the first load, inside 30 seconds, so it is refused with the
		// short-time toast.
		pull(pullList(activity));
		assertEquals(activity.getString(R.string.homepage_pullrefresh_short_time), ShadowToast.getTextOfLatestToast());

		long before = System.currentTimeMillis() - 31 * 1000;
		Preferences.putLong(activity, "k_cmcc_last_refreshtime", before);
		pull(pullList(activity));
		// After the allowed refresh there are still 10 rows, the refresh has ended, and the stored
		// time has moved past the backdated value.
		assertEquals(10, pullList(activity).getRefreshableView().getAdapter().getCount());
		assertEquals(false, pullList(activity).isRefreshing());
		assertEquals(true, Preferences.getLong(activity, "k_cmcc_last_refreshtime") > before);
	}

	@Test
	public void unreadableCatalogueShowsDataError() {
		// A path to a file that does not exist makes the catalogue unreadable.
		System.setProperty("cmcc.catalogue", "stubs/data/no_such_catalogue.json");
		CMCCMovieListActivity activity = start();
		assertEquals(activity.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());
		assertEquals(0, pullList(activity).getRefreshableView().getAdapter().getCount());
		// With no rows, the no-content view is drawn over the list instead of behind it.
		assertTrue(inFront(activity.findViewById(R.id.cmcc_no_content), pullList(activity)));
	}

	@Test
	public void emptyCatalogueShowsNoMovies() throws Exception {
		File empty = File.createTempFile("catalogue", ".json");
		// "[]" parses as a valid empty array, so this is the no-movies case and not the data-error
		// case above.
		Files.write(empty.toPath(), "[]".getBytes());
		System.setProperty("cmcc.catalogue", empty.getPath());
		CMCCMovieListActivity activity = start();
		// the empty list lies over it and lets it show through
		assertEquals(0, pullList(activity).getRefreshableView().getAdapter().getCount());
		assertEquals(null, pullList(activity).getBackground());
		assertTrue(activity.findViewById(R.id.cmcc_no_content).isShown());
		// The message is the first child of cmcc_no_content.
		assertEquals("暂无影片", ((TextView) ((ViewGroup) activity.findViewById(R.id.cmcc_no_content)).getChildAt(0)).getText());
	}
}
