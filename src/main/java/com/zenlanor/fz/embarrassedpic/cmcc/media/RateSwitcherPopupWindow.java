/*
 * Builds a popup list of up to four playback quality choices from the available M3u8 entries and
 * highlights the current one. On a click it dismisses itself and reports the chosen quality
 * through PlayerRateClicker. The constructor enables only rows whose quality appears in the list
 * and wires listeners to them. showAsDropDown then places the window relative to an anchor.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.media;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.R;

import java.util.ArrayList;

public class RateSwitcherPopupWindow {

	private PopupWindow mWindow;
	private Context mContext;
	private PlayerRateClicker mClicker;
	private TextView[] tvs;

	public interface PlayerRateClicker {
		public void onChoosed(int pos);
	}

	public RateSwitcherPopupWindow(Context context,
			ArrayList<M3u8> arrM3U8, int defaultQuality,PlayerRateClicker clicker) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mContext = context;
		mClicker = clicker;
		View contentView = inflater.inflate(R.layout.layout_rate_list, null);
		mWindow = new PopupWindow(context);
		mWindow.setWidth((int) context.getResources().getDimension(
				R.dimen.videoview_popupwindow_ratelist_width) + 5);
		// One row height per M3u8 entry, so three entries make the window three rows tall.
		mWindow.setHeight((int) context.getResources().getDimension(
				R.dimen.videoview_popupwindow_ratelist_height)
				* arrM3U8.size());
		mWindow.setTouchable(true);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		TextView tv1 = contentView.findViewById(R.id.tv_1);
		TextView tv2 = contentView.findViewById(R.id.tv_2);
		TextView tv3 = contentView.findViewById(R.id.tv_3);
		TextView tv4 = contentView.findViewById(R.id.tv_4);
		// Stored in reverse: quality q maps to tvs[q-1], so quality 1 is tv4 and quality 4 is tv1.
		// A quality outside 1 to 4 throws ArrayIndexOutOfBoundsException.
		tvs = new TextView[] { tv4, tv3, tv2, tv1 };
		for (M3u8 m : arrM3U8) {
			int q = m.getQuality();
			tvs[q-1].setClickable(true);
			tvs[q-1].setTextColor(Color.WHITE);
			tvs[q-1].setVisibility(View.VISIBLE);
		}
		// Only rows enabled by the loop above get a listener. tv1 sits at tvs[3], so it highlights
		// index 3 and reports quality 4; the other rows follow the same index-plus-one rule.
		if (tv1.isClickable()) {
			tv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateRateListView(3);
					mWindow.dismiss();
					if (mClicker != null) {
						mClicker.onChoosed(4);
					}
				}
			});
		}
		if (tv2.isClickable()) {
			tv2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateRateListView(2);
					mWindow.dismiss();
					if (mClicker != null) {
						mClicker.onChoosed(3);
					}
				}
			});
		}
		if (tv3.isClickable()) {
			tv3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateRateListView(1);
					mWindow.dismiss();
					if (mClicker != null) {
						mClicker.onChoosed(2);
					}
				}
			});
		}
		if (tv4.isClickable()) {
			tv4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateRateListView(0);
					mWindow.dismiss();
					if (mClicker != null) {
						mClicker.onChoosed(1);
					}
				}
			});
		}
		// defaultQuality must also be 1 to 4, since it becomes a tvs index.
		updateRateListView(defaultQuality - 1);
		mWindow.setContentView(contentView);
	}

	/**
	 * Resets each enabled row to white on black, then paints the chosen index with the highlight
	 * colors; hidden rows are left alone.
	 */
	private void updateRateListView(int currentChoosed) {
		for (TextView tv : tvs) {
			tv.setTag(tvs);
			if (tv.isClickable()) {
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundColor(Color.BLACK);
			}
		}
		tvs[currentChoosed].setTextColor(Color.parseColor("#EF9D00"));
		tvs[currentChoosed].setBackgroundColor(Color.parseColor("#262626"));
	}

	public void showAsDropDown(View v) {
		if (v == null) {
			return;
		}
		if (mWindow != null) {
			int[] loc = new int[2];
			v.getLocationInWindow(loc);
			Log.d("PopupWindow", "left=" + v.getLeft() + ",top=" + v.getTop()
					+ ",bottom=" + v.getBottom() + ",right=" + v.getRight()
					+ ",x=" + loc[0] + ",y=" + loc[1] + ","
					+ mWindow.getHeight());
			// If the anchor reports 0 for x or y, the window drops below it. Otherwise its
			// top-left goes at the anchor's x and one window height above the anchor's y. For
			// example, y 900 with height 240 puts the top at 660, so the list opens upward.
			if (loc[0] == 0 || loc[1] == 0) {
				mWindow.showAsDropDown(v);
			} else {
				mWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, loc[0],
						loc[1] - mWindow.getHeight());
			}
		}
	}

	public void dismiss() {
		if (mWindow != null) {
			mWindow.dismiss();
		}
	}
}
