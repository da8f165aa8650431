/*
 * Plays one video full screen in landscape, handing MyVideoView the URL and title from the
 * launching intent. onCreate builds the view before starting playback, starts playback only when a
 * network is available, and warns first on a slow network. A headset receiver registered in
 * onCreate and unregistered in onDestroy pauses playback when the headset is unplugged, and
 * pausing the activity also pauses playback. Playback completion, the view's back icon or a
 * missing intent each release the player and finish the activity.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zenlanor.fz.embarrassedpic.R;
import cn.draberex.framework.utils.NetworkUtils;

import com.zenlanor.fz.embarrassedpic.cmcc.ToolsUtil.CheckNetWorkStatus;
import com.zenlanor.fz.embarrassedpic.cmcc.media.MyVideoView;
import com.tendcloud.tenddata.TCAgent;

public class CMCCMoviePlayActivity extends Activity {

	public static final String INTENT_EXTRA_TITLE = "extra_title";
	public static final String INTENT_EXTRA_URL = "extra_url";
	private String TAG = "CMCCMoviePlayActivity";
	private MyVideoView mVideoContainer;
    private BroadcastReceiver mHeadSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {// 判断别的广播的Action
                // The state extra is 0 when a headset is unplugged. A missing extra reads as -1
                // and pauses nothing.
                int state = intent.getIntExtra("state", -1);
                boolean playState = mVideoContainer.isPlaying();
                if (state == 0 && playState) {
                    mVideoContainer.pause();
                    
                }

            }
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cmcc_act_video_play);
		

		initView();

		if (CheckNetWorkStatus.is2G(this)) {
			Log.d(TAG,
					"Main activity started, warning on, show the toast: 您当前处于2G/3G网络");
			Toast.makeText(this, "您当前处于2G/3G网络", Toast.LENGTH_SHORT).show();
		}

		if (NetworkUtils.isNetworkAvailable(this)) {
			mVideoContainer.startPlay();
		} else {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
		}
		
		registerReceiver(mHeadSetReceiver, new IntentFilter(
				Intent.ACTION_HEADSET_PLUG));
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards the new orientation to the video view.
		mVideoContainer.setScreenOriation(newConfig.orientation);

	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		mVideoContainer.pause();

	}

	@Override
	protected void onDestroy() {
		mVideoContainer.releasePlayer();
		mVideoContainer.getTotoalPlayDuration();
		unregisterReceiver(mHeadSetReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The view gets the back key first. The activity closes only when the view reports that it
		// did not handle the key.
		if (!mVideoContainer.onBackPressed()) {
			super.onBackPressed();
		}
	}

	private void initPlayer() {
		mVideoContainer = findViewById(R.id.mid_video);
		
		
		mVideoContainer.setActivity(this);
		Intent intent = this.getIntent();

		// Without an intent there is nothing to play, so the activity releases the player and
		// finishes at once.
		if (intent != null) {
			String url = intent.getStringExtra(INTENT_EXTRA_URL);
			String title = intent.getStringExtra(INTENT_EXTRA_TITLE);
			mVideoContainer.setVideoPath(url, title, null, false, true);
			mVideoContainer.setOnPlayStatusChangedListener(new MyVideoView.OnPlayStatusChangedListener() {

				@Override
				public boolean onCompletion() {
					// When playback reaches its end, the player is released and the activity is
					// closed.
					release();
					return true;
				}
			});

			mVideoContainer.setOnKeyEventListener(new MyVideoView.OnKeyEventListener() {

				@Override
				public boolean onBackIconPressed() {
					release();
					return true;
				}
			});

		} else {
			release();
		}
	}

	/**
	 * Frees the player before finishing, so a closed activity does not keep it. onDestroy later
	 * calls releasePlayer again.
	 */
	private void release() {
		mVideoContainer.releasePlayer();
		this.finish();
	}

	private void initView() {
		initPlayer();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 锁定为横屏
	}

}
