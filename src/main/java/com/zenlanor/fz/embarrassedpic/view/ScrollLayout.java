/*
 * The children are the pages: each is measured to the layout's full size and placed side by side,
 * and the scroll offset chooses which page shows. From onInterceptTouchEvent on, touches move the
 * offset with the finger. On lift, snapToPage picks a page from the fling speed or the position,
 * clamps it, starts a 300 ms Scroller animation that computeScroll plays frame by frame, and
 * reports the page to the listener.
 */
package com.zenlanor.fz.embarrassedpic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向翻页容器：每个子视图占满一页并排摆放，拖动或快速滑动切到相邻页，并把新页号告诉监听器。
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * In pixels per second, the unit that computeCurrentVelocity(1000) gives.
	 */
	private static final int SNAP_VELOCITY = 600;
	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float lastX;
	/**
	 * The page last snapped to; it starts at 0.
	 */
	private int currentPage;
	private PageChangeListener listener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnViewChangeListener(PageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// Child i starts at i times the width: with a width of 720 px, page 2 spans 1440 to
			// 2160.
			getChildAt(i).layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
		}
	}

	/** A horizontal drag beyond the touch slop is taken from the children. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A finger landing during an animation stops the page where it is.
			scroller.abortAnimation();
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging left raises the scroll offset, which brings later pages into view.
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A fast fling turns one page; a slow drag settles on the page that shows most.
			if (velocity > SNAP_VELOCITY) {
				// A positive velocity means the finger moved right, toward the previous page.
				snapToPage(currentPage - 1);
			} else if (velocity < -SNAP_VELOCITY) {
				snapToPage(currentPage + 1);
			} else {
				// Rounds to the nearest page: with a width of 720, scrollX 1100 gives (1100 + 360)
				// / 720 = 2, and scrollX 1000 gives 1.
				snapToPage((getScrollX() + getWidth() / 2) / getWidth());
			}
			break;
		}
		return true;
	}

	private void snapToPage(int page) {
		// Clamped into range; with no children the page becomes 0.
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		scroller.startScroll(getScrollX(), 0, currentPage * getWidth() - getScrollX(), 0, 300);
		invalidate();
		// The listener is told even when the page is unchanged.
		if (listener != null) {
			listener.onIndexChanged(currentPage);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			// Keeps frames coming until the Scroller reports that it has finished.
			postInvalidate();
		}
	}
}
