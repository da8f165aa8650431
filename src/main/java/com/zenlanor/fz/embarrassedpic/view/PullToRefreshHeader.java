/*
 * Builds a pull-to-refresh header showing a label, an arrow and a progress bar. A caller moves it
 * through showPull, showRelease, showRefreshing and showReset as the gesture goes on. Release and
 * reset flip the arrow with matching 150 ms rotations, and refreshing swaps the arrow for the
 * progress bar. Once setRefeshImageVisibility hides the arrow, the hidden flag turns all four show
 * methods into no-ops.
 */
package com.zenlanor.fz.embarrassedpic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.R;

public final class PullToRefreshHeader extends FrameLayout {
	private final TextView labelText;
	private final ImageView arrowImage;
	private final ProgressBar progressBar;
	private final Animation flipUpAnimation;
	private final Animation flipDownAnimation;
	private String releaseLabel;
	private String pullLabel;
	private String refreshingLabel;
	/**
	 * Only setRefeshImageVisibility sets this; nothing in this class sets it back to false.
	 */
	private boolean hidden = false ;

	public PullToRefreshHeader(Context context, int mode,
			String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		ViewGroup group = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.pull_to_refresh_header, this);
		this.labelText = (TextView) group
				.findViewById(R.id.pull_to_refresh_text);
		this.arrowImage = (ImageView) group
				.findViewById(R.id.pull_to_refresh_image);
		this.progressBar = (ProgressBar) group
				.findViewById(R.id.pull_to_refresh_progress);
		LinearInterpolator interpolator = new LinearInterpolator();
		// Pivots relative to the arrow itself, so 0.5F turns it about its centre.
		this.flipUpAnimation = new RotateAnimation(0.0F, -180.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.flipUpAnimation.setInterpolator(interpolator);
		this.flipUpAnimation.setDuration(150);
		// fillAfter keeps the arrow at -180 degrees after it flips up, which is where flipDown
		// starts, so the two animations join without a jump.
		this.flipUpAnimation.setFillAfter(true);
		this.flipDownAnimation = new RotateAnimation(-180.0F,
				0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.flipDownAnimation.setInterpolator(interpolator);
		this.flipDownAnimation.setDuration(150);
		this.flipDownAnimation.setFillAfter(true);
		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;
		// Mode 2 selects the up arrow; every other mode, including 0 and 1, gets the down arrow.
		switch (mode) {
		default:
			this.arrowImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
			break;
		case 2:
			this.arrowImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
			break;
		}

	}

	public final void showPull() {
		if( !hidden ){
			this.labelText.setText(this.pullLabel);
			this.arrowImage.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.GONE);
		}
	}

	public final void showRelease() {
		if( !hidden ){
			this.labelText.setText(this.releaseLabel);
			// clearAnimation stops any flip still running, so the new one starts from its own
			// first angle.
			this.arrowImage.clearAnimation();
			this.arrowImage.startAnimation(this.flipUpAnimation);
		}
	}

	public final void showRefreshing() {
		if( !hidden ){
			this.labelText.setText(this.refreshingLabel);
			this.arrowImage.clearAnimation();
			// INVISIBLE keeps the arrow's layout space, unlike the GONE that showPull gives the
			// progress bar.
			this.arrowImage.setVisibility(View.INVISIBLE);
			this.progressBar.setVisibility(View.VISIBLE);
		}
	}

	public final void showReset() {
		if( ! hidden ){
			this.labelText.setText(this.pullLabel);
			this.arrowImage.clearAnimation();
			this.arrowImage.startAnimation(this.flipDownAnimation);
		}
	}

	/**
	 * Unlike the other label setters, this one updates the shown text at once, even while hidden.
	 */
	public final void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
		this.labelText.setText(this.pullLabel);
	}

	public final void setRefeshImageVisibility(int visibility) {
		// Only INVISIBLE or GONE sets hidden; passing VISIBLE shows the arrow but leaves hidden as
		// it was.
		if (visibility == View.INVISIBLE || visibility == View.GONE) {
			hidden = true;
		}
		this.arrowImage.setVisibility(visibility);
	}

	public final void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public final void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	public final void setTextColor(int color) {
		labelText.setTextColor(color);
	}
}
