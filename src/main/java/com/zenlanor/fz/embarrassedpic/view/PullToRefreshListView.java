/*
 * The header's state follows the gesture. onInterceptTouchEvent records where the touch went down
 * and claims the stream once the list sits at its edge and the pointer has moved past the touch
 * slop in the pull direction. onTouchEvent then shows the header, switches between pull and
 * release labels around releaseDistance, and on lift either starts refreshing or hides the header.
 * refreshing stays true until onRefreshComplete and blocks new pulls until then.
 */
package com.zenlanor.fz.embarrassedpic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlanor.fz.embarrassedpic.R;

/**
 * A ListView with a PullToRefreshHeader. Mode 1 (the default) is pulled down at the top of the
 * list, mode 2 up at its end. Pulled further than 60 dp and let go, the header shows the
 * refreshing label and the listener is called; onRefreshComplete hides the header again.
 */
public class PullToRefreshListView extends LinearLayout {

	private final ListView listView;
	private final PullToRefreshHeader header;
	private final int mode;
	private final int touchSlop;
	private final float releaseDistance;
	private OnLoadMoreListener listener;
	private boolean refreshing;
	private boolean released;
	private float startY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pullToRefresh);
		// Any value other than 2 behaves as mode 1, since every check tests only for 2.
		mode = a.getInt(R.styleable.pullToRefresh_mode, 1);
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels, for example 180 px at density 3.
		releaseDistance = 60 * getResources().getDisplayMetrics().density;
		header = new PullToRefreshHeader(context, mode, "", "", "");
		header.setVisibility(GONE);
		listView = new TouchLockable(context);
		// A height of 0 with weight 1 makes the list fill whatever space the header leaves.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// Index 1 puts the header below the list in mode 2; index 0 puts it above the list
		// otherwise.
		addView(header, mode == 2 ? 1 : 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setOnRefreshListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	public void setPullLabel(String label) {
		header.setPullLabel(label);
	}

	public void setReleaseLabel(String label) {
		header.setReleaseLabel(label);
	}

	public void setRefreshingLabel(String label) {
		header.setRefreshingLabel(label);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the header in its refreshing state, without calling the listener. */
	public void setRefreshing() {
		refreshing = true;
		header.setVisibility(VISIBLE);
		header.showRefreshing();
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.showPull();
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		}
		// Once this returns true, the list gets a cancel and the later moves come to onTouchEvent,
		// still measured from the same startY.
		return ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && listener != null && atEdge()
				&& pulled(ev) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing || listener == null) {
			return false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (header.getVisibility() != VISIBLE) {
				header.setVisibility(VISIBLE);
				header.showPull();
			}
			// The state flips only when the pull crosses releaseDistance: with a threshold of 120
			// px, a pull of 130 shows the release label and dropping back to 100 shows the reset
			// one.
			if (released != pulled(ev) > releaseDistance) {
				released = !released;
				if (released) {
					header.showRelease();
				} else {
					header.showReset();
				}
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (released) {
				// The header stays up in the refreshing state until onRefreshComplete.
				setRefreshing();
				listener.onLoadMore();
			} else {
				header.setVisibility(GONE);
			}
			// Cleared so that the next gesture starts below the threshold.
			released = false;
		}
		return true;
	}

	/** How far the pointer went in the pull direction since it went down. */
	private float pulled(MotionEvent ev) {
		// Positive when pulling down in mode 1 and up in mode 2.
		return mode == 2 ? startY - ev.getY() : ev.getY() - startY;
	}

	/** Whether the list shows its first row from the top (mode 2: its last row to the bottom). */
	private boolean atEdge() {
		View row = listView.getChildAt(mode == 2 ? listView.getChildCount() - 1 : 0);
		if (row == null) {
			// An empty list counts as being at its edge, so it can still be pulled.
			return true;
		}
		return mode == 2
				? listView.getLastVisiblePosition() == listView.getCount() - 1 && row.getBottom() <= listView.getHeight()
				: listView.getFirstVisiblePosition() == 0 && row.getTop() >= 0;
	}
}
