package com.zenlanor.fz.embarrassedpic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of `./run`: starts the launcher activity from the manifest (or the activity
 * named by -Dlaunch.activity, with the String extras -Dlaunch.extras=name=value;...), runs the main looper, follows each activity that is started and
 * prints each screen reached with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		String name = System.getProperty("launch.activity", "");
		Intent intent = name.isEmpty()
				? RuntimeEnvironment.getApplication().getPackageManager()
						.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
				: new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		for (String extra : System.getProperty("launch.extras", "").split(";")) {
			if (extra.contains("=")) {
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			}
		}
		List<String> taps = new ArrayList<String>(
				Arrays.asList(System.getProperty("launch.taps", "").split(",")));
		for (int screen = 0; intent != null && screen < 10; screen++) {
			Activity activity = start(intent);
			print(activity);
			intent = shadowOf(activity).getNextStartedActivity();
			for (String tap : new ArrayList<String>(taps)) {
				View view = activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName()));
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
		settle(activity);
		return activity;
	}

	/** Runs the main looper and waits for background work until the activity starts another one. */
	static void settle(Activity activity) throws Exception {
		for (int i = 0; i < 40 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		texts(activity.getWindow().getDecorView());
	}

	private static void texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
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
