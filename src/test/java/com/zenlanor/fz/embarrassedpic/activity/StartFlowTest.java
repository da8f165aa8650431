/*
 * Walks the start screens against the local API server: the splash's routing on the first and
 * later runs, the re-login of a saved user, the offline error dialog, the launch-image slideshow,
 * the new-user guide and the shortcut's routing to its target. setUp resets the server and app
 * state, sets up AccountApi and clears AppInitializer's static instance, so each splash runs its
 * initialisation anew. next() waits until a screen starts its successor, which is the sign that
 * its background start work has ended.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.AppInitializer;
import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LaunchImageService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start flow: splash, first-run guide or launch-image slideshow, home; and the shortcut. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	private MyApp app;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		app = (MyApp) RuntimeEnvironment.getApplication();
		// AccountApi is set up for the application before any screen asks it about the login.
		AccountApi.init(app);
		// AppInitializer keeps a static instance. Clearing it stops a splash from reusing the one
		// built in an earlier test.
		AppInitializer.instance = null;
	}

	/** Runs the main looper until the activity starts another one; returns that one's class name. */
	private static String next(Activity activity) throws Exception {
		// Up to 600 rounds of 50 ms, about 30 s. If nothing has started by then,
		// getNextStartedActivity returns null and the getComponent call throws a
		// NullPointerException.
		for (int i = 0; i < 600 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** First run of this version: sections and page 0 into the database, the shortcut, the guide; the next run shows the slideshow. */
	@Test
	public void splashOpensGuideOnFirstRunThenSlideshow() throws Exception {
		// On the first run the splash stores sections and page 0, installs the shortcut and opens
		// the guide.
		assertEquals(NewUserGuideActivity.class.getName(), next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
		assertFalse(SectionService.getInstance(app).findAll().isEmpty());
		assertFalse(AlbumService.getInstance(app).isEmpty());
		// The shortcut arrives as a launcher broadcast whose intent opens ShortcutActivity.
		// findFirst().get() throws if no such broadcast was sent.
		Intent shortcut = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
		assertEquals(ShortcutActivity.class.getName(), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT))
				.getComponent().getClassName());
		// A second splash on the same app state finds the first run recorded and goes to the
		// slideshow.
		assertEquals(MultiSplashActivity.class.getName(), next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
	}

	/** A saved user whose Changyan token is still valid is logged in again (server time, sign, token). */
	@Test
	public void splashLogsSavedUserIn() throws Exception {
		UserModel user = new UserModel();
		user.setUserName("10001");
		user.setChangyanToken("cy-token");
		// Expiring an hour from now keeps the token valid, so the splash logs the user in before
		// it moves on, and next() covers that wait too.
		user.setCyTokenExpireTime(System.currentTimeMillis() + 3600000L);
		user.setPlatformType(2);
		UserService.getInstance(app).saveOrUpdate(user);
		next(Robolectric.buildActivity(SplashActivity.class).setup().get());
		assertTrue(app.getService().isLogined());
	}

	/** Offline with nothing stored: the network error dialog, whose button closes the splash. */
	@Test
	public void splashOfflineShowsNetworkError() {
		// With no active network and nothing stored after the reset, the splash cannot go on.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.network_error), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		// The dialog's confirm button both dismisses the dialog and finishes the splash.
		dialog.findViewById(R.id.dialog_btn_sure).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(splash.isFinishing());
	}

	/** The launch images AppInitializer.start() stored show 2 s each, then home; skip goes home at once. */
	@Test
	public void slideshowShowsLaunchImagesThenHome() throws Exception {
		new AppInitializer(app, app).start();
		CountDownLatch done = new CountDownLatch(1);
		// A countdown queued on AsyncTask.SERIAL_EXECUTOR runs only after the tasks queued before
		// it, so once it fires, work that start() put on that executor is done.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// Two launch images were stored from the server.
		assertEquals(2, LaunchImageService.getInstance(app).findAll().size());

		MultiSplashActivity slides = Robolectric.buildActivity(MultiSplashActivity.class).setup().get();
		ViewFlipper flipper = slides.findViewById(R.id.multi_splash_show_viewflipper);
		assertEquals(2, flipper.getChildCount());
		// After 2 s the flipper shows the second image and nothing has been started yet. After 2 s
		// more, home opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, flipper.getDisplayedChild());
		assertNull(shadowOf(slides).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(HomePageActivity.class.getName(), shadowOf(slides).getNextStartedActivity().getComponent().getClassName());

		// In a fresh slideshow, the back button skips straight to home.
		slides = Robolectric.buildActivity(MultiSplashActivity.class).setup().get();
		slides.findViewById(R.id.multi_splash_show_backbtn).performClick();
		assertEquals(HomePageActivity.class.getName(), shadowOf(slides).getNextStartedActivity().getComponent().getClassName());
	}

	/** A swipe turns the guide page and moves the indicator dot; the start button opens home. */
	@Test
	public void guideTurnsPagesAndStartsHome() {
		NewUserGuideActivity guide = Robolectric.buildActivity(NewUserGuideActivity.class).setup().get();
		View pages = guide.findViewById(R.id.scroll_layout);
		LinearLayout dots = guide.findViewById(R.id.llayout);
		long t = SystemClock.uptimeMillis();
		// x falls from 300 to 20 over four events 100 ms apart, a leftward swipe that turns to the
		// next page. Afterwards the first dot is enabled and the second disabled.
		float[] xs = { 300, 200, 40, 20 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, actions[i], xs[i], 100, 0));
		}
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		// newbie_guid_5 is the start button, and it opens home.
		guide.findViewById(R.id.newbie_guid_5).performClick();
		assertEquals(HomePageActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	/** The shortcut opens the screen its intent names in targetClassName, otherwise the splash screen. */
	@Test
	public void shortcutOpensTargetOrSplash() {
		// The extra names the class the shortcut should open.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortcutActivity.class)
				.putExtra("targetClassName", NewUserGuideActivity.class.getName());
		ActivityController<ShortcutActivity> shortcut = Robolectric.buildActivity(ShortcutActivity.class, intent);
		assertEquals(NewUserGuideActivity.class.getName(), shadowOf(shortcut.setup().get()).getNextStartedActivity()
				.getComponent().getClassName());
		// Without the extra, the shortcut falls back to the splash.
		assertEquals(SplashActivity.class.getName(), shadowOf(Robolectric.buildActivity(ShortcutActivity.class).setup().get())
				.getNextStartedActivity().getComponent().getClassName());
	}
}
