/*
 * A single mutable static slot, shared across screens, that holds one Activity reference.
 */
package cn.draberex.framework.base;

import android.app.Activity;

/**
 * The screen the app is showing; null once the app is left.
 */
public final class AppState {

	public static Activity current;
}
