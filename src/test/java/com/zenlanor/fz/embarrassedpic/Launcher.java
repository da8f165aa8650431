/*
 * launch builds one intent from system properties and then loops. start runs the activity and its
 * looper through settle, print writes the screen's visible texts, and the next started activity
 * becomes the next intent. When a screen starts nothing, the ids from -Dlaunch.taps are clicked,
 * each at most once, until one leads on. surfaces and texts walk the view tree, and VIDEOS links
 * the two so that a playing video can be reported.
 */
package com.zenlanor.fz.embarrassedpic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The host's part of `./run`: starts the launcher activity from the manifest (or the activity
 * named by -Dlaunch.activity, with the String extras -Dlaunch.extras=name=value;..., data=uri as its
 * data), runs the main looper, follows each activity that is started and
 * prints each screen reached with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		String name = System.getProperty("launch.activity", "");
		// With no name given, this is the manifest's launch intent; if that is null, the screen
		// loop never runs.
		Intent intent = name.isEmpty()
				? RuntimeEnvironment.getApplication().getPackageManager()
						.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
				: new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		for (String extra : System.getProperty("launch.extras", "").split(";")) {
			if (extra.startsWith("data=")) {
				intent.setData(Uri.parse(extra.substring(5)));
			} else if (extra.contains("=")) {
				// Splits at the first '=', so "title=a=b" sets title to "a=b"; entries without '='
				// are skipped, including the empty one from an unset property.
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			}
		}
		// the host's media player plays whatever it is asked to: ten minutes of media, ready after half a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 500));
		// Comma-separated view id names, copied into a mutable list so that each can be removed
		// once used.
		List<String> taps = new ArrayList<String>(
				Arrays.asList(System.getProperty("launch.taps", "").split(",")));
		// At most 10 screens are followed, so a chain of activities can't run forever.
		for (int screen = 0; intent != null && screen < 10; screen++) {
			Activity activity = start(intent);
			print(activity);
			intent = shadowOf(activity).getNextStartedActivity();
			// Iterates over a copy, since taps are removed inside the loop.
			for (String tap : new ArrayList<String>(taps)) {
				View view = activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName()));
				// Taps stop once one of them starts an activity; missing or hidden views stay in
				// the list for a later screen.
				if (intent == null && view != null && view.isShown()) {
					System.out.println("   (tap " + tap + ")");
					taps.remove(tap);
					view.performClick();
					settle(activity);
					intent = shadowOf(activity).getNextStartedActivity();
				}
			}
		}
	}

	/** Starts the activity the intent names and runs it until it starts another one or settles. */
	static Activity start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Surfaces are handed out before settling, so videos play while the looper runs.
		surfaces(activity.getWindow().getDecorView());
		settle(activity);
		return activity;
	}

	/** Runs the main looper and waits for background work until the activity starts another one. */
	static void settle(Activity activity) throws Exception {
		// Up to 40 rounds of 100 ms real sleep for background threads plus 250 ms of looper time:
		// at most 4 s real time and 10 s on the looper. peek leaves the intent in place for launch
		// to take.
		for (int i = 0; i < 40 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
	}

	/** Players the host prepared for the screens' video views. */
	private static final Map<View, MediaPlayer> VIDEOS = new HashMap<View, MediaPlayer>();

	/**
	 * The host hands each surface view its surface, as a device does when the window shows, and
	 * prepares and starts the media each video view was given.
	 */
	private static void surfaces(View view) throws Exception {
		// Checked before SurfaceView, which VideoView extends, so video views never get the holder
		// callbacks.
		if (view instanceof VideoView) {
			ShadowVideoView video = shadowOf((VideoView) view);
			// The media info provider set in launch gives every source 600000 ms, so prepare
			// succeeds.
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(video.getVideoURIString());
			player.prepare();
			player.start();
			VIDEOS.put(view, player);
			// The view's own prepared listener runs, as it would after a real preparation.
			video.getOnPreparedListener().onPrepared(player);
		} else if (view instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf((SurfaceView) view)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			surfaces(((ViewGroup) view).getChildAt(i));
		}
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		texts(activity.getWindow().getDecorView());
	}

	private static void texts(View view) {
		// An invisible or gone view hides its whole subtree from the output.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (VIDEOS.containsKey(view)) {
			MediaPlayer player = VIDEOS.get(view);
			// Whole seconds: a position of 12345 ms prints as 12, and the 600000 ms duration as
			// 600.
			System.out.println(String.format("   (video playing %ds of %ds)", player.getCurrentPosition() / 1000, player.getDuration() / 1000));
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
