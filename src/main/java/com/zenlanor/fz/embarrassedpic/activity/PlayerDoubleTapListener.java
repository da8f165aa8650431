/*
 * Toggles the player between portrait and landscape on a double tap, choosing the requested
 * orientation opposite to the current one. Any other orientation value, such as undefined, matches
 * no case and leaves the orientation unchanged. The tap is still reported as handled by returning
 * true.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 双击弹指器监听
 * 
 */
public final class PlayerDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final MPlayerActivity activity;

    public PlayerDoubleTapListener(MPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        switch (activity.getResources().getConfiguration().orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        case Configuration.ORIENTATION_LANDSCAPE:
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        }
        return true;
    }
}
