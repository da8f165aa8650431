/*
 * Video player screen. initViews finds the video and loading views, then initData wires the
 * listeners, loads the Intent's uri and starts playback. Touches go to a double-tap gesture
 * detector.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import cn.draberex.framework.base.BaseActivity;

import com.zenlanor.fz.embarrassedpic.R;

/**
 * 视频播放：播放启动它的 Intent 所带的地址（data），准备好前显示加载中，双击横竖屏切换。
 */
public class MPlayerActivity extends BaseActivity {
	VideoView videoView;
	/** Shown until the video is prepared. */
	View loadingView;
	private GestureDetector gestureDetector;

	@Override
	protected int getLayoutId() {
		return R.layout.act_mplayer;
	}

	@Override
	protected void initViews() {
		videoView = (VideoView) findViewById(R.id.video_view);
		loadingView = findViewById(R.id.loading_bar);
	}

	@Override
	protected void initData() {
		gestureDetector = new GestureDetector(context, new PlayerDoubleTapListener(this));
		// The listeners are set before setVideoURI, so no prepare, completion or error event can
		// arrive before they exist.
		videoView.setOnPreparedListener(new PlayerPreparedListener(this));
		videoView.setOnCompletionListener(new PlayerCompletionListener(this));
		videoView.setOnErrorListener(new PlayerErrorListener(this));
		videoView.setVideoURI(getIntent().getData());
		videoView.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the detector decides whether a touch is consumed; the event is never passed to
		// super.
		return gestureDetector.onTouchEvent(event);
	}
}
