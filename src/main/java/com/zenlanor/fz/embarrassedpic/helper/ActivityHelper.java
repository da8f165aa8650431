/*
 * Tracks activities in one static list shared by the whole process and applies the fixed
 * slide-and-fade transitions. Each addActivity needs a matching removeActivity, or a finished
 * activity stays referenced by the list.
 */
package com.zenlanor.fz.embarrassedpic.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens that ask to be kept, and plays the screen transitions.
 */
public final class ActivityHelper {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every kept screen but the given one. */
	public static void closeAll(Activity activity) {
		// Iterates over a copy so that removals made during finish cannot disturb the loop; the
		// given activity is matched by identity and left open.
		for (Activity kept : new ArrayList<Activity>(activities)) {
			if (kept != activity) {
				kept.finish();
			}
		}
	}

	/** The transition of a screen that comes in. */
	public static void animateIn(Activity activity) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
	}

	/** The transition of a screen that goes out. */
	public static void animateOut(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
	}
}
