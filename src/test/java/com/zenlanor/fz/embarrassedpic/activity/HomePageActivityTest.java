/*
 * Drives HomePageActivity under Robolectric against the local API server that StandInServer runs,
 * covering the album list, paging, the pull-to-refresh limit, the section sidebar, version checks,
 * the double-back exit and connectivity handling. setUp resets the server and the app's singletons
 * before each test. A test may then seed sections and page 0 through seed(), and builds the screen
 * with start(), which drains the main looper. Background work is waited out with
 * StandInServer.await, which keeps idling the main looper until its condition holds, so the
 * assertions after it see callbacks that have already been delivered. start() fills the controller
 * and home fields, so it must run before list(), pull() or scrollToEnd().
 */
package com.zenlanor.fz.embarrassedpic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.await;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.framework.base.BaseActivity;
import cn.draberex.framework.utils.Preferences;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.manager.NetworkStatus;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.view.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen (list, sidebar, version check, exit, connectivity) against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	/** A plain screen of the app, to see the exit broadcast reach BaseActivity's receiver. */
	public static class OtherScreen extends BaseActivity {
		/**
		 * Any layout that inflates will do, because the exit test only checks that this screen
		 * gets finished.
		 */
		protected int getLayoutId() {
			return R.layout.act_shortcut;
		}

		/**
		 * Nothing to load: this screen exists only so the exit broadcast has a second activity to
		 * finish.
		 */
		protected void initData() {
		}
	}

	private MyApp app;
	/**
	 * Kept so a test can drive the lifecycle further, as the connectivity test does when it
	 * destroys the screen.
	 */
	private ActivityController<HomePageActivity> controller;
	private HomePageActivity home;

	@Before
	public void setUp() throws Exception {
		// Runs before the application is read, so every test starts with an empty server, a new
		// database and fresh managers.
		StandInServer.reset();
		app = (MyApp) RuntimeEnvironment.getApplication();
		// As the start screens leave it: all sections, page 0.
		Preferences.putLong(app, "k_section_id", -1L);
	}

	@Test
	public void showsTheFirstPageOfTheShownSections() throws Exception {
		seed(true);
		start();
		ListView list = list();
		// Page 0 holds ten albums, and the server has more, which the paging test fetches.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(125L, (long) ((AlbumModel) list.getAdapter().getItem(0)).getAlbumId());
		// The first row's title matches the first adapter item, which shows that the visible rows
		// are bound from the adapter.
		assertEquals(((AlbumModel) list.getAdapter().getItem(0)).getTitle(), text(list.getChildAt(0), R.id.hp_listview_item_title));
		assertEquals(app.getString(R.string.homepage_title), text(home, R.id.homepage_title));
		// The first sync brings sections the app has not seen: the "new section" dot shows.
		assertEquals(View.VISIBLE, home.findViewById(R.id.new_section).getVisibility());
	}

	@Test
	public void showsTheEmptyViewWithoutAlbums() throws Exception {
		// Nothing is seeded, so after the reset there are no albums to show.
		start();
		View empty = home.findViewById(R.id.home_no_content);
		ViewGroup parent = (ViewGroup) empty.getParent();
		// The empty view must be the last child of its parent, so that it draws over the list.
		assertEquals(empty, parent.getChildAt(parent.getChildCount() - 1));
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	@Test
	public void pullLoadsPageZeroAtMostEveryThirtySeconds() throws Exception {
		// seed(false) syncs sections but neither loads page 0 nor sets k_last_refreshtime, so the
		// first pull is let through.
		seed(false);
		start();
		pull();
		await(() -> list().getAdapter() != null && list().getAdapter().getCount() == 10);
		// Cleared so that the next assertion sees only the toast from the second pull.
		ShadowToast.reset();
		// The second pull comes far less than thirty seconds after the first, so it is refused
		// with a toast, and the view must not be left in the refreshing state.
		pull();
		assertEquals(app.getString(R.string.homepage_pullrefresh_short_time), ShadowToast.getTextOfLatestToast());
		assertFalse(((PullToRefreshListView) home.findViewById(R.id.home_listview)).isRefreshing());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilTheServerHasNoMore() throws Exception {
		seed(true);
		start();
		// Page 0 has ten albums and the server has three more: the first scroll appends them (10 +
		// 3 = 13), and the second finds none, so the end toast shows and the count stays at 13.
		scrollToEnd();
		await(() -> list().getAdapter().getCount() == 13);
		scrollToEnd();
		await(() -> app.getString(R.string.homepage_pullrefresh_end).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, list().getAdapter().getCount());
	}

	@Test
	public void openingAnAlbumRecordsTheViewAndMarksItRead() throws Exception {
		seed(true);
		start();
		// Clicking row 0 opens the detail screen, and its intent carries the album and the page
		// index it came from.
		list().performItemClick(list().getChildAt(0), 0, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(AlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(125L, (long) ((AlbumModel) detail.getSerializableExtra("k_album")).getAlbumId());
		assertEquals(0, detail.getIntExtra("k_pageindex", -1));
		// The server records the view as a tracked action, and this matches its JSON text with
		// exactly this spacing, so a change in the server's formatting breaks the match.
		await(() -> StandInServer.state().contains("\"actionType\": \"VIEW\", \"objectType\": \"PHOTOS\", \"objectID\": [\"125\"]"));
		// Half a second of main-looper time passes before the database check, so any marking
		// posted with a delay gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(AlbumService.getInstance(app).findByAlbumId(125L).isHaveRead());
	}

	@Test
	public void unreadOnlyHidesTheReadAlbums() throws Exception {
		seed(true);
		start();
		list().performItemClick(list().getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Album 125 is read after the click, so turning on showRight's unread-only mode drops the
		// ten-row page to nine. The home_show_unread notice shows first and is gone after two
		// seconds of looper time.
		home.findViewById(R.id.showRight).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.showRight).isSelected());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_show_unread).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(9, list().getAdapter().getCount());
		assertEquals(View.GONE, home.findViewById(R.id.home_show_unread).getVisibility());
	}

	@Test
	public void theMenuListsTheSectionsAndFiltersTheList() throws Exception {
		seed(true);
		start();
		home.findViewById(R.id.showLeft).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.left_frame).getVisibility());
		// No user is logged in, so the header offers the login.
		assertEquals(app.getString(R.string.menu_head_login), text(home, R.id.name_textview));
		ListView sections = (ListView) home.findViewById(R.id.menu_section_listview);
		// Two fixed rows plus the two synced sections.
		assertEquals(2 + 2, sections.getAdapter().getCount());
		// Position 2 is the first section after the two fixed rows. Choosing it reloads the list
		// with that section's six albums, and the title becomes the section's name.
		sections.performItemClick(null, 2, 0);
		await(() -> list().getAdapter().getCount() == 6);
		assertEquals(2L, (long) ((AlbumModel) list().getAdapter().getItem(5)).getSectionId());
		assertEquals("搞笑", text(home, R.id.homepage_title));
		// The all-sections row brings back the ten-album page and the default title.
		home.findViewById(R.id.menu_all_part_layout).performClick();
		await(() -> list().getAdapter().getCount() == 10);
		assertEquals(app.getString(R.string.homepage_title), text(home, R.id.homepage_title));
	}

	@Test
	public void aNewerVersionOffersTheUpdate() throws Exception {
		// With version code 0, any server version is newer, so the update dialog is offered.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		start();
		await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.version_check_update_tips), text(dialog.getWindow().getDecorView(), R.id.dialog_title_name));
		// Confirming the dialog opens the download URL as an ACTION_VIEW intent.
		dialog.findViewById(R.id.dialog_btn_sure).performClick();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:18080/download/app.apk", download.getDataString());
	}

	@Test
	public void aForcedUpdateOpensTheDownloadAtOnce() throws Exception {
		// The admin endpoint replaces the server's version record with a forced update at version
		// 2, before the activity runs its check.
		HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.URL + "/admin/version").openConnection();
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/json");
		c.setDoOutput(true);
		c.getOutputStream().write("{\"VersionCode\": 2, \"Forcibly\": true, \"Urls\": [\"http://127.0.0.1:18080/download/app2.apk\"]}"
				.getBytes("UTF-8"));
		// Asserted before start(), so a failed setup cannot pass for a failed update.
		assertEquals(200, c.getResponseCode());
		start();
		// A forced update opens the download without a dialog, so the test waits for the started
		// activity and then checks the toast and the second URL.
		await(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(app.getString(R.string.homepage_version_update_forcibily), ShadowToast.getTextOfLatestToast());
		assertEquals("http://127.0.0.1:18080/download/app2.apk", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void backTwiceWithinThreeSecondsLeavesTheApp() throws Exception {
		// Built first so that it is alive when home sends its exit broadcast, which BaseActivity's
		// receiver should answer by finishing it.
		OtherScreen other = Robolectric.buildActivity(OtherScreen.class).setup().get();
		start();
		// The first back press only warns with a toast. A second press within three seconds
		// finishes home and, once the broadcast is delivered, every BaseActivity.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.homepage_exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The exit broadcast is delivered on the looper, so the looper is idled before the other
		// screen is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void aConnectivityChangeResyncsTheSidebarAndMarksTheNetwork() throws Exception {
		start();
		ListView sections = (ListView) home.findViewById(R.id.menu_section_listview);
		// No sync has run, so the sidebar has only its two fixed rows.
		assertEquals(2, sections.getAdapter().getCount());
		// A connectivity broadcast makes home sync the sections again, which adds the server's
		// two, and selects the menu button to mark the change.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await(() -> sections.getAdapter().getCount() == 2 + 2);
		View menu = home.findViewById(R.id.showLeft);
		assertTrue(menu.isSelected());

		// Closed, the screen no longer hears the network.
		controller.pause().stop().destroy();
		// After destroy, no receiver for the connectivity action may still be registered.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
		// A NetworkStatus change after destroy must not reach the view, so the selected state
		// stays as it was.
		NetworkStatus.getInstance().setConnected(false);
		NetworkStatus.getInstance().notifyChanged();
		assertTrue(menu.isSelected());
	}

	/** Sections from the server as the start screens sync them, and page 0 if asked. */
	private void seed(boolean albums) throws Exception {
		// Waits for the sync callback's result, not for its success.
		StandInServer.syncSections();
		if (albums) {
			// Loads page 0 of all sections (-1) into the database, as the start screens would.
			StandInServer.loadHome(-1L);
			// The start screens load it right before: the pull gate is then closed.
			Preferences.putLong(app, "k_last_refreshtime", 0L);
		}
	}

	private void start() throws Exception {
		// setup() runs create, start and resume, and the idle then lets any posted work run.
		controller = Robolectric.buildActivity(HomePageActivity.class).setup();
		home = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list() {
		// PullToRefreshListView wraps a ListView, and the adapter and the row views live on that
		// inner view.
		return ((PullToRefreshListView) home.findViewById(R.id.home_listview)).getRefreshableView();
	}

	private void pull() {
		View view = home.findViewById(R.id.home_listview);
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 down to 400 at x 100, followed by a release, pulls far past the header.
		// All four events share one timestamp.
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
		}
	}

	private void scrollToEnd() {
		// Selects the last row and lays it out, then calls the scroll listener directly with
		// SCROLL_STATE_IDLE to set off the end-of-list check.
		list().setSelection(list().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list()).getOnScrollListener().onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static String text(Object parent, int id) {
		// Takes a View or the HomePageActivity; anything else fails with a ClassCastException.
		View view = parent instanceof View ? ((View) parent).findViewById(id) : ((HomePageActivity) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
