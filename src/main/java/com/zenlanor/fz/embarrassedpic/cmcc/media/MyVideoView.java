/*
 * A video player view that layers its own widgets over a SurfaceView: a cover image, a title bar,
 * portrait and landscape controllers, a buffering indicator, a volume and brightness overlay, and
 * a panel shown when playback ends. It drives a CYouMediaPlayer with two states: mCurrentState is
 * what the player has reached and mTargetState is what the user asked for. A setVideoPath overload
 * sets the URI, and startPlay then runs openVideo, which prepares asynchronously. The player
 * callbacks move the state forward. A Handler runs the one-second progress refresh and the delayed
 * controller hide, movie mode and orientation retry. Call setActivity before any forced
 * orientation or brightness change, because both need the Activity. Static fields such as
 * DEFAULT_QUALITY_FOR_USER and PLAYER_STATUS are shared by every instance.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.fz.embarrassedpic.R;
import cn.draberex.framework.utils.NetworkUtils;
import com.zenlanor.fz.embarrassedpic.cmcc.ToolsUtil.PhoneUtils;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class MyVideoView extends RelativeLayout {

	/**
	 * Player states. openVideo moves to PREPARING, onPrepared to PREPARED or PAUSED, start to
	 * PLAYING and pause to PAUSED. Completion gives PLAYBACK_COMPLETED, an error gives ERROR, and
	 * stopPlayBack or release returns to IDLE.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	private static final String TAG = "520";

	/**
	 * A swipe across the full width moves the position by 180000 ms. A quarter-width swipe moves
	 * it by 45000 ms.
	 */
	private static final int MAX_SLIDE_PROGRESS_TIME = 3 * 60 * 1000;

	/**
	 * The controller hides itself after 10000 ms, and this is scheduled only while playing.
	 */
	private static final int CONTROLLER_AUTO_HIDE_TIMEOUT = 10 * 1000;

	/**
	 * Delay after which MSG_ENTER_MOVIE_MODE fires. It is rescheduled each time
	 * retrySendMessage2EnterMovieMode runs.
	 */
	private static final int AUTO_ENTER_MOVIE_MODE_TIME = 10 * 1000;

	/**
	 * Message codes handled by mHandler.
	 */
	private static final int MSG_UPDATE_PROGRESS = 3201;
	private static final int MSG_HIDE_CONTROLLER = 3202;
	private static final int MSG_ENTER_MOVIE_MODE = 3203;
	private static final int MSG_CHANGE_SCREEN_ORIENATION = 3205;

	/**
	 * The overlays use this id as the anchor for their ALIGN_TOP and ALIGN_BOTTOM rules, so the
	 * surface must be added with it before any overlay.
	 */
	private static final int ID_SURFACE_VIEW = 5201;

	/**
	 * The forward and backward buttons seek by 30000 ms.
	 */
	private static final int QUICK_SEEK_INTERVAL = 30 * 1000;

	/**
	 * Quality the user last picked in the rate popup, shared across instances. -1 means no choice,
	 * and the list overload of setVideoPath resets it to -1 when a list does not offer that
	 * quality.
	 */
	public static int DEFAULT_QUALITY_FOR_USER = -1;

	/**
	 * Set to 1 only after start() starts the player. initView, pause, stopPlayBack, release(true),
	 * completion and errors set it back to 0.
	 */
	public static int PLAYER_STATUS = 0;


	private int mCurrentState = STATE_IDLE;

	private int mTargetState = STATE_IDLE;

	/**
	 * Below ICE_CREAM_SANDWICH, adjustDecodingSchemeHint replaces a system MediaPlayer hint with
	 * FFmpeg software decoding.
	 */
	private int mDecodingSchemeHint = CYouMediaPlayer.CYDecodingSchemeFFmpegSoftware;

	/**
	 * Real screen size, filled by getSW. Until getSW runs the defaults 480 and 800 stay in place,
	 * and initView derives mLayoutHeight from SW.
	 */
	public static int SW = 480;

	public static int SH = 800;

	/**
	 * Time of the last forced orientation change. Requests that arrive within 1000 ms of it are
	 * reposted.
	 */
	private long lastScreenOrienationChanged = 0;

	private int mCurrentScreenOriation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * Total playing time in ms, added up by updatePlayDuration.
	 */
	private long mPlayDuration = 0;

	private boolean isLocked = false;

	private boolean isBuffering = false;

	private boolean isMovieMode = false;

	/**
	 * Cleared in forced landscape. changeMovieModeEnable does nothing while this is false.
	 */
	private boolean isMovieModeAllowd = true;

	/**
	 * isSlideProgress stops updateProgressUI from overwriting the swipe preview. changedProgress
	 * holds the swipe offset in ms and is -1 after the finger lifts.
	 */
	private boolean isSlideProgress = false;
	private boolean isChangedProgress;
	private int changedProgress;

	/**
	 * Decides whether the next icon and divider appear on the completion panel.
	 */
	private boolean hasNextVideo2Play = true;

	private boolean isForceLandscape = false;

	private boolean isRateSwitcherEnable = true;

	private Activity mAct;
	private OnKeyEventListener mOnKeyEventListener;
	private OnForceChangedLayoutParamsListener mOnForceChangedScreenOrientationListener;
	private OnPlayStatusChangedListener mOnPlayStatusChangedListener;

	/**
	 * The warning about a quality above what the device supports is shown once, until the view
	 * returns to portrait.
	 */
	private boolean hasShownTipForSwitchRateOverHigh = false;

	/**
	 * While true, the click listener and forceChangeScreenOriation do nothing. Playback itself is
	 * not affected.
	 */
	private boolean isSuspend = false;

	private View vLayerTitleBar;
	private TextView mTitleTextView;

	private View vLayerControllerLandscape, vLayerControllerPortrait,
			vLayerAskPortrait, vLayerAskLandscape;

	private ImageView vLayerVideoDesc;
	private ImageView mIVOperationBg;
	private ImageView mIVOperationFull;
	private ImageView mIVOperationPercent;

	private View vLayerBuffering;
	private View vLayerOperation;

	private View vAskWindowNextIcon, vAskWindowDivder;

	private SurfaceView mSurfaceView;

	private SurfaceHolder mSurfaceHolder = null;

	private CYouMediaPlayer mMediaPlayer = null;

	private ImageButton mPlayOrPauseButton;

	private ImageButton mLockScreenButton2;

	private TextView mDurationTextView, mProgressTextView, mCurrentRate;

	private TextView mBufferingProgressTextView;

	private View mControllerButtonsLayout;

	private SeekBar mProgressSeekBar;

	private int mLayoutHeight;

	private ChoicesChoosedWhenCompletedListener mChoiceListener;

	private StringBuilder mFormatBuilder;

	private Formatter mFormatter;

	/**
	 * MSG_UPDATE_PROGRESS reposts itself every second. The loop stops when a seek-bar drag starts,
	 * or when showController or hideController removes the pending message.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_PROGRESS:
				updateProgressUI();
				if (!mIsDraggingSeekBar) {
					msg = obtainMessage(MSG_UPDATE_PROGRESS);
					sendMessageDelayed(msg, 1000);
				}
				break;

			case MSG_HIDE_CONTROLLER:
				hideController();
				break;
			case MSG_ENTER_MOVIE_MODE:
				changeMovieModeEnable(true);
				break;
			case MSG_CHANGE_SCREEN_ORIENATION:
				forceChangeScreenOriation(msg.arg1);
				break;
			default:
				break;
			}

		}
	};

	private Context mContext;


	private Uri mUri;

	private RateSwitcherPopupWindow mRateSwitcher;

	/**
	 * The M3u8 entry now playing, chosen by setVideoPath or by the rate popup.
	 */
	private M3u8 mCurrentVideoSource;

	private String mCoverImgUrl;

	/**
	 * Last frame captured when the surface was destroyed, shown in the cover image. start() drops
	 * it.
	 */
	private Bitmap mShootBitmap;

	/**
	 * Position that the next successful start() seeks to. start() consumes it once and sets it
	 * back to 0.
	 */
	private int lastSeekedPosition;

	/**
	 * Cached duration. openVideo sets it to -1, and getDuration fills it once the player reports a
	 * positive value.
	 */
	private int mDuration;

	private int mVideoWidth;

	private int mVideoHeight;

	/**
	 * Buffer level from 0 to 100. It is shown as secondary progress on the 0 to 1000 seek bar.
	 */
	private int mCurrentBufferPercentage;

	private int mSurfaceWidth;

	private int mSurfaceHeight;

	/**
	 * Seek that waits until the player is in a playback state. onPrepared or surfaceChanged
	 * applies it.
	 */
	private int mSeekWhenPrepared;

	/**
	 * ACTION_UP sets this to -1, which makes the next brightness slide read the window value
	 * again.
	 */
	private float currentBrightness;

	/**
	 * Gesture mode: 0 for none, 1 for progress, 2 for volume, 3 for brightness. The first mode
	 * chosen holds until ACTION_UP sets it back to 0.
	 */
	private int scrollStatus = 0;



	/**
	 * ACTION_UP sets this to -1, which makes the next volume slide read the stream volume again.
	 */
	private int currentVolume;

	private ArrayList<M3u8> m3u8InfoList;

	private static boolean isScreenSizeInited = false;

	public ArrayList<M3u8> getM3U8List() {
		return m3u8InfoList;
	}

	/**
	 * Refreshes the progress once, then shows the controller for the current orientation. The
	 * layers change only if that controller was GONE, and the other controller is then hidden. The
	 * 1 s progress loop restarts only while playing, and the auto-hide is scheduled only when
	 * hasTimeout is set and the state is PLAYING.
	 */
	private void showController(boolean hasTimeout) {
		Log.d(TAG, "showController：" + hasTimeout);
		mHandler.removeMessages(MSG_UPDATE_PROGRESS);
		mHandler.removeMessages(MSG_HIDE_CONTROLLER);
		Message msg;

		updateProgressUI();

		if (mCurrentScreenOriation == Configuration.ORIENTATION_PORTRAIT) {
			if (vLayerControllerPortrait.getVisibility() == View.GONE) {
				vLayerControllerPortrait.setVisibility(View.VISIBLE);
				vLayerControllerLandscape.setVisibility(View.GONE);
				vLayerTitleBar.setVisibility(View.GONE);
			}
		} else if (vLayerControllerLandscape.getVisibility() == View.GONE) {
			vLayerControllerLandscape.setVisibility(View.VISIBLE);
			vLayerControllerPortrait.setVisibility(View.GONE);
			// The title bar stays hidden while locked, so only the unlock button can be reached.
			if (!isLocked)
				vLayerTitleBar.setVisibility(View.VISIBLE);
		}

		if (isPlaying()) {
			msg = mHandler.obtainMessage(MSG_UPDATE_PROGRESS);
			mHandler.sendMessageDelayed(msg, 1000);
		}

		if (hasTimeout && mCurrentState == STATE_PLAYING) {
			msg = mHandler.obtainMessage(MSG_HIDE_CONTROLLER);
			mHandler.sendMessageDelayed(msg, CONTROLLER_AUTO_HIDE_TIMEOUT);
		}
	}

	/**
	 * Does nothing while paused or idle, so the controls stay on screen. Otherwise it stops the
	 * progress loop, cancels any pending hide, hides the current orientation's controller and
	 * title bar, and closes the rate popup.
	 */
	private void hideController() {
		Log.d(TAG, "hideController");
		if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_IDLE) {
			return;
		}

		mHandler.removeMessages(MSG_UPDATE_PROGRESS);
		mHandler.removeMessages(MSG_HIDE_CONTROLLER);

		if (mCurrentScreenOriation == Configuration.ORIENTATION_PORTRAIT) {
			if (vLayerControllerPortrait.getVisibility() == View.VISIBLE)
				vLayerControllerPortrait.setVisibility(View.GONE);
		} else {
			if (vLayerControllerLandscape.getVisibility() == View.VISIBLE)
				vLayerControllerLandscape.setVisibility(View.GONE);

			if (vLayerTitleBar.getVisibility() == View.VISIBLE)
				vLayerTitleBar.setVisibility(View.GONE);
		}

		if (isRateSwitcherEnable && mRateSwitcher != null) {
			mRateSwitcher.dismiss();
		}
	}

	/**
	 * The title bar is pinned to the top of the surface and starts hidden. Its back button uses
	 * the shared click listener.
	 */
	private void initLayerTitleBar() {
		vLayerTitleBar = inflate(mContext,
				R.layout.media_controller_landscape_titlebar, null);
		ImageButton backButton = vLayerTitleBar
				.findViewById(R.id.ib_media_controller_titlebar_back);
		backButton.setOnClickListener(mClickListener);
		mTitleTextView = vLayerTitleBar
				.findViewById(R.id.tv_media_controller_title);

		LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_TOP, ID_SURFACE_VIEW);

		vLayerTitleBar.setVisibility(View.GONE);

		addView(vLayerTitleBar, lp);
	}

	private void initLayerBuffering() {


		vLayerBuffering = inflate(mContext,
				R.layout.layout_media_buffering_progress, null);
		mBufferingProgressTextView = vLayerBuffering
				.findViewById(R.id.tv_midia_buffering_progress);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		vLayerBuffering.setVisibility(View.GONE);
		addView(vLayerBuffering, lp);
	}

	/**
	 * An empty or null text clears the label. openVideo passes null, and the loading listener
	 * passes a percentage such as "42".
	 */
	private void showLayerBuffering(String per) {

		if (TextUtils.isEmpty(per)) {
			mBufferingProgressTextView.setText("");
		} else {
			mBufferingProgressTextView.setText(per);
		}
		vLayerBuffering.setVisibility(View.VISIBLE);
	}

	private void initLayerOperation() {
		vLayerOperation = inflate(mContext, R.layout.layout_player_volume_brightness_operation, null);
		mIVOperationBg = vLayerOperation.findViewById(R.id.operation_bg);
		mIVOperationPercent = vLayerOperation.findViewById(R.id.operation_percent);
		mIVOperationFull = vLayerOperation.findViewById(R.id.operation_full);
		vLayerOperation.setVisibility(View.GONE);
		LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(vLayerOperation, lp);
	}

	/**
	 * Both completion panels are added hidden. Only the panel for the current orientation gets its
	 * listeners here. showLayerOfAsk and setScreenOriation bind the other one later.
	 */
	private void initLayerAsk() {

		vLayerAskPortrait = inflate(mContext,
				R.layout.media_ask_after_complete_portrait, null);

		vLayerAskLandscape = inflate(mContext,
				R.layout.media_ask_after_complete_landscape, null);

		vLayerAskPortrait.setVisibility(View.GONE);
		vLayerAskLandscape.setVisibility(View.GONE);

		addLayerAsk(vLayerAskPortrait);
		addLayerAsk(vLayerAskLandscape);
		if (mCurrentScreenOriation == Configuration.ORIENTATION_PORTRAIT) {
			initLayerAskViews(vLayerAskPortrait);
		} else {
			initLayerAskViews(vLayerAskLandscape);
		}

		showController(false);
	}

	/**
	 * The panel covers exactly the surface, using both the top and bottom alignment rules. It gets
	 * the tag 32, like the controllers and the cover image.
	 */
	private void addLayerAsk(View v) {
		LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_BOTTOM, ID_SURFACE_VIEW);
		lp.addRule(ALIGN_TOP, ID_SURFACE_VIEW);
		addView(v, lp);
		v.setTag(32);
	}

	/**
	 * Both controllers are inflated, but initLayerController(View) binds the shared fields, such
	 * as mPlayOrPauseButton and mProgressSeekBar, to the current orientation's layout only. The
	 * fullscreen button and both lock buttons are wired whatever the orientation. The portrait
	 * height comes from a dimension resource, and the landscape height wraps its content.
	 */
	private void initLayerController() {

		vLayerControllerPortrait = inflate(mContext,
				R.layout.media_controller_portrait, null);
		vLayerControllerLandscape = inflate(mContext,
				R.layout.media_controller_landscape, null);
		vLayerControllerPortrait.setVisibility(View.GONE);
		vLayerControllerLandscape.setVisibility(View.GONE);

		addControllerView(
				vLayerControllerPortrait,
				false,
				(int) mContext
						.getResources()
						.getDimension(R.dimen.videoview_controller_height_portrait));
		addControllerView(vLayerControllerLandscape, false,
				LayoutParams.WRAP_CONTENT);

		if (mCurrentScreenOriation == Configuration.ORIENTATION_PORTRAIT) {
			mResIdPauseButtonSelector = R.drawable.btn_media_pause_portrait_selector;
			mResIdPlayButtonSelector = R.drawable.btn_media_play_portrait_selector;
			initLayerController(vLayerControllerPortrait);
		} else {
			mResIdPauseButtonSelector = R.drawable.btn_media_pause_landscape_selector;
			mResIdPlayButtonSelector = R.drawable.btn_media_play_landscape_selector;
			initLayerController(vLayerControllerLandscape);
		}

		View fullscreenButton = vLayerControllerPortrait
				.findViewById(R.id.ib_media_controller_fullscreen);
		if (fullscreenButton != null) {
			fullscreenButton.setOnClickListener(mClickListener);
		}

		ImageButton lockScreenButton = vLayerControllerLandscape
				.findViewById(R.id.ib_media_controller_lock);
		mLockScreenButton2 = vLayerControllerLandscape
				.findViewById(R.id.ib_media_controller_lock_2);

		if (lockScreenButton != null) {
			lockScreenButton.setOnClickListener(mClickListener);
		}
		if (mLockScreenButton2 != null) {
			mLockScreenButton2.setOnClickListener(mClickListener);
		}

		mControllerButtonsLayout = vLayerControllerLandscape
				.findViewById(R.id.rl_media_controller_buttons);

		showController(false);
	}

	/**
	 * Each controller is pinned to the bottom of the surface.
	 */
	private void addControllerView(View v, boolean isShow, int height) {
		LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		lp.addRule(ALIGN_BOTTOM, ID_SURFACE_VIEW);
		vLayerControllerPortrait.setVisibility(isShow ? View.VISIBLE
				: View.GONE);
		addView(v, lp);
		v.setTag(32);
	}

	/**
	 * Takes the label from the rate_name array at index quality - 1: quality 2 gives rateNames[1].
	 * A quality above the array length leaves the label as it was.
	 */
	private void updateViewCurrentRate(int quality) {
		if (!isRateSwitcherEnable) {
			return;
		}

		if (mCurrentVideoSource == null || mCurrentRate == null) {
			return;
		}

		String rateNames[] = mContext.getResources().getStringArray(
				R.array.rate_name);
		if (quality <= rateNames.length) {
			mCurrentRate.setText(rateNames[quality - 1]);
		}
	}

	/**
	 * The popup is built once, with the list and quality current at that moment. It opens only
	 * when the title bar is absent or not GONE.
	 */
	private void showRateListPopupWindow(View vAnchor) {

		if (!isRateSwitcherEnable || mCurrentVideoSource == null) {
			return;
		}
		if (mRateSwitcher == null) {
			mRateSwitcher = new RateSwitcherPopupWindow(mContext,
					m3u8InfoList, mCurrentVideoSource.getQuality(),
					new RateSwitcherPopupWindow.PlayerRateClicker() {

						// Choosing the current quality does nothing. Otherwise the choice is
						// stored in the static default so that later lists prefer it. If the
						// player is open, its position is saved in lastSeekedPosition, the player
						// is stopped and the surface is hidden until loading reaches 100.
						// startPlay then reopens, and start() seeks back to the saved position.
						// When the state is IDLE, only the URI changes.
						public void onChoosed(int quality) {
							if (quality != mCurrentVideoSource.getQuality()) {
								DEFAULT_QUALITY_FOR_USER = quality;

								if (!hasShownTipForSwitchRateOverHigh
										&& quality > CYouInfos
												.getSupportQuality()) {
									Toast.makeText(mContext,
											R.string.rate_switch_over_tip,
											Toast.LENGTH_SHORT).show();
									hasShownTipForSwitchRateOverHigh = true;
								}

								updateViewCurrentRate(quality);

								boolean isFind = false;
								for (M3u8 m : m3u8InfoList) {
									if (m.getQuality() == quality) {
										mCurrentVideoSource = m;
										mUri = Uri.parse(m.getM3u8Url());
										isFind = true;
										break;
									}
								}

								if (isFind) {
									if (mCurrentState != STATE_IDLE) {
										lastSeekedPosition = getCurrentPosition();
										stopPlayBack();
										mSurfaceView.setVisibility(View.INVISIBLE);
										startPlay();
									}
								}
							}
						}
					});
		}

		if (vLayerTitleBar == null || vLayerTitleBar.getVisibility() != View.GONE)
			mRateSwitcher.showAsDropDown(vAnchor);
	}

	/**
	 * Finds the replay and next controls and shows the next icon and divider only if
	 * hasNextVideo2Play is set. Replay only sets the target state to PLAYING and tells the
	 * listener, so restarting is left to the listener.
	 */
	private void initLayerAskViews(View v) {
		View replayView = v.findViewById(R.id.v_replay_ask_after_complete);

		vAskWindowNextIcon = v.findViewById(R.id.v_media_ask_next);
		vAskWindowDivder = v.findViewById(R.id.v_media_ask_divider);

		vAskWindowDivder.setVisibility(hasNextVideo2Play ? View.VISIBLE
				: View.GONE);
		vAskWindowNextIcon.setVisibility(hasNextVideo2Play ? View.VISIBLE
				: View.GONE);

		replayView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				hideLayerOfAsk();
				mTargetState = STATE_PLAYING;
				if (mChoiceListener != null) {
					mChoiceListener.onChooseReplayListener();
				}
			}
		});

		vAskWindowNextIcon.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Log.e(TAG, "点击选择播放下一个");
				hideLayerOfAsk();
				if (mChoiceListener != null) {
					mChoiceListener.onChoosePlayNextListener();
				}
			}
		});

	}

	/**
	 * Binds the panel again on each show, so a hasNextVideo2Play value changed after init takes
	 * effect.
	 */
	private void showLayerOfAsk() {
		if (mCurrentScreenOriation == Configuration.ORIENTATION_PORTRAIT) {
			vLayerAskPortrait.setVisibility(View.VISIBLE);
			initLayerAskViews(vLayerAskPortrait);
		} else {
			vLayerAskLandscape.setVisibility(View.VISIBLE);
			initLayerAskViews(vLayerAskLandscape);
		}
	}

	/**
	 * After a rotation, moves the visible completion panel to the other layout. If neither panel
	 * is visible, nothing changes.
	 */
	private void switchAskView2Show() {
		if (vLayerAskPortrait.getVisibility() == View.VISIBLE) {
			vLayerAskPortrait.setVisibility(View.GONE);
			vLayerAskLandscape.setVisibility(View.VISIBLE);
		} else if (vLayerAskLandscape.getVisibility() == View.VISIBLE) {
			vLayerAskLandscape.setVisibility(View.GONE);
			vLayerAskPortrait.setVisibility(View.VISIBLE);
		}
	}

	private void hideLayerOfAsk() {
		vLayerAskPortrait.setVisibility(View.GONE);
		vLayerAskLandscape.setVisibility(View.GONE);
	}

	/**
	 * Used when the view is built in code. The orientation stays at the portrait default.
	 */
	public MyVideoView(Context context, int decodingSchemeHint) {
		super(context);
		mContext = context;
		mDecodingSchemeHint = decodingSchemeHint;
		adjustDecodingSchemeHint();
		initView();
	}

	/**
	 * Used when the view is inflated from XML. The decoding hint stays at the FFmpeg default.
	 */
	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.MyVideoView);
		// The portrait attribute chooses the starting orientation: true, or absent, means portrait.
		boolean portrait = attributes.getBoolean(R.styleable.MyVideoView_portrait, true);
		mCurrentScreenOriation = portrait ? Configuration.ORIENTATION_PORTRAIT
				: Configuration.ORIENTATION_LANDSCAPE;
		adjustDecodingSchemeHint();
		initView();
	}

	/**
	 * Build.VERSION.SDK is a string. If parsing fails, sdkVersion stays 0, which counts as below
	 * ICE_CREAM_SANDWICH and so also forces the FFmpeg fallback.
	 */
	private void adjustDecodingSchemeHint() {

		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception ex) {

		}

		if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& mDecodingSchemeHint == CYouMediaPlayer.CYDecodingSchemeMediaPlayer) {
			mDecodingSchemeHint = CYouMediaPlayer.CYDecodingSchemeFFmpegSoftware;
		}
	}

	/**
	 * Reads the real device resolution once and caches it in the static fields. A cached SW of 0
	 * makes it read again.
	 */
	public static int getSW(Context context) {
		if (!isScreenSizeInited || SW == 0) {
			Point p = PhoneUtils.getRealDeviceResolution(context);
			SH = p.y;
			SW = p.x;
			isScreenSizeInited = true;
		}
		return SW;
	}

	public static int screenHight = 0;
	public static int screenWidth = 0;

	/**
	 * App display metrics, refreshed on every initView. getOptimalScale reads them.
	 */
	public static void initDeviceWidthAndHeight(Context context) {
		DisplayMetrics dm = PhoneUtils.getAppWidthAndHeight(context);
		screenHight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}

	/**
	 * Order matters here. The surface is added first with its id so the overlays can align to it,
	 * and each later child draws above the earlier ones. mLayoutHeight gives a 720:400 frame: an
	 * SW of 1080 gives 600, and the default 480 gives 192000 / 720 = 266.
	 */
	private void initView() {
		Log.e(TAG, "initView");
		mVideoWidth = 0;
		mVideoHeight = 0;
		PLAYER_STATUS = 0;
		initDeviceWidthAndHeight(mContext);


		mLayoutHeight = SW * 400 / 720;
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		mSurfaceView = new MySurfaceView(mContext);
		mSurfaceView.setId(ID_SURFACE_VIEW);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(CENTER_IN_PARENT);
		mSurfaceView.getHolder().addCallback(mSHCallBack);
		addView(mSurfaceView, lp);

		// The push-buffers surface type is set only for the system MediaPlayer scheme.
		if (mDecodingSchemeHint == CYouMediaPlayer.CYDecodingSchemeMediaPlayer) {
			mSurfaceView.getHolder().setType(
					SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		vLayerVideoDesc = new ImageView(mContext);
		RelativeLayout.LayoutParams videoDescParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		vLayerVideoDesc.setScaleType(ImageView.ScaleType.FIT_XY);
		vLayerVideoDesc.setVisibility(View.VISIBLE);
		vLayerVideoDesc.setTag(32);
		// Tapping the cover shows the controller, without an auto-hide, when neither controller is
		// visible.
		vLayerVideoDesc.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (vLayerAskPortrait != null) {
					if (vLayerControllerPortrait.getVisibility() == View.GONE
							&& vLayerControllerLandscape.getVisibility() == View.GONE) {
						showController(false);
					}
				}
			}
		});
		videoDescParams.addRule(ALIGN_BOTTOM, ID_SURFACE_VIEW);
		videoDescParams.addRule(ALIGN_TOP, ID_SURFACE_VIEW);
		addView(vLayerVideoDesc, videoDescParams);

		initLayerTitleBar();
		initLayerController();
		initLayerBuffering();
		initLayerOperation();
		initLayerAsk();

		// Takes focus so the view receives key and touch input.
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		mCurrentState = STATE_IDLE;
		mTargetState = STATE_IDLE;

		// Receives events from onTouchEvent.
		mGestureDetector = new GestureDetector(mContext,new MyGestureListener());

	}

	private void hideLayerVideoDesc() {
		Log.d(TAG, "隐藏视频介绍层");
		vLayerVideoDesc.setVisibility(View.GONE);
	}

	private int mResIdPauseButtonSelector;
	private int mResIdPlayButtonSelector;

	/**
	 * Binds the shared controller fields to the given layout. It runs again on every rotation.
	 */
	private void initLayerController(View v) {

		mPlayOrPauseButton = v
				.findViewById(R.id.ib_media_controller_play);
		ImageButton quickForwardButton = v
				.findViewById(R.id.ib_media_controller_forward);
		ImageButton quickBackwardButton = v
				.findViewById(R.id.ib_media_controller_backward);
		mProgressSeekBar = v
				.findViewById(R.id.sb_media_controller_progress);
		mProgressTextView = v
				.findViewById(R.id.tv_media_current_time);
		mDurationTextView = v.findViewById(R.id.tv_media_total_time);
		mCurrentRate = v.findViewById(R.id.tv_media_controller_currentrate);
		if (mCurrentRate != null) {
			if (!isRateSwitcherEnable) {
				mCurrentRate.setVisibility(View.GONE);
			} else {
				mCurrentRate.setOnClickListener(mClickListener);
			}
		}
		mPlayOrPauseButton.setOnClickListener(mClickListener);

		// The icon shows pause while playing or getting ready. A PAUSED target overrides this and
		// shows play.
		if (isPlaying() || mCurrentState == STATE_PREPARING
				|| mCurrentState == STATE_PREPARED) {
			mPlayOrPauseButton.setImageResource(mResIdPauseButtonSelector);
		} else {
			mPlayOrPauseButton.setImageResource(mResIdPlayButtonSelector);
		}

		if (mTargetState == STATE_PAUSED && (mCurrentState == STATE_PAUSED || mCurrentState == STATE_PREPARING|| mCurrentState == STATE_PREPARED)) {
			mPlayOrPauseButton.setImageResource(mResIdPlayButtonSelector);
		}

		if (quickForwardButton != null && quickBackwardButton != null) {
			quickForwardButton.setOnClickListener(mClickListener);
			quickBackwardButton.setOnClickListener(mClickListener);
		}

		mProgressSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		// The seek bar stays disabled until start() enables it. It is disabled while idle,
		// preparing or prepared.
		if (mCurrentState == STATE_IDLE || mCurrentState == STATE_PREPARED || mCurrentState == STATE_PREPARING) {
			mProgressSeekBar.setEnabled(false);
		} else {
			mProgressSeekBar.setEnabled(true);
		}

		// Runs once after the first layout of this binding. It lowers the landscape inner buttons
		// by half the seek bar height: a 40 px bar gives a 20 px top margin.
		mProgressSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					public void onGlobalLayout() {
						mProgressSeekBar.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						View vButtons = vLayerControllerLandscape
								.findViewById(R.id.rl_media_controller_buttons_inner);
						if (vButtons != null) {
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vButtons
									.getLayoutParams();
							lp.topMargin = mProgressSeekBar.getHeight() / 2;
							vButtons.setLayoutParams(lp);
						}
					}
				});
	}

	/**
	 * Sets the source and its presentation only. Playback waits for startPlay.
	 */
	public void setVideoPath(String path, String title, String coverImgUrl,
			boolean hasNextVideo2Play) {
		mUri = Uri.parse(path);
		Log.e(TAG, "URI=" + mUri.toString());
		mCoverImgUrl = coverImgUrl;
		if (mTitleTextView != null) {
			mTitleTextView.setText(title);
		}
		if (vLayerVideoDesc != null) {
			PictureLoader.display(vLayerVideoDesc, coverImgUrl);
		}
		this.hasNextVideo2Play = hasNextVideo2Play;
		if (vAskWindowDivder != null) {
			vAskWindowDivder.setVisibility(hasNextVideo2Play ? View.VISIBLE
					: View.GONE);
		}
		if (vAskWindowNextIcon != null) {
			vAskWindowNextIcon.setVisibility(hasNextVideo2Play ? View.VISIBLE
					: View.GONE);
		}
	}

	/**
	 * A null or empty list changes nothing. The entry whose quality matches
	 * DEFAULT_QUALITY_FOR_USER is chosen, otherwise entry 0. For qualities [1,2,3], a default of 2
	 * chooses index 1. A default of 4 runs k up to 3, chooses index 0 and resets the default to
	 * -1.
	 */
	public void setVideoPath(ArrayList<M3u8> m3u8InfoList, String title,
			String coverImgUrl, boolean hasNextVideo2Play) {
		if (m3u8InfoList == null || m3u8InfoList.size() == 0)
			return;
		this.m3u8InfoList = m3u8InfoList;
		if (m3u8InfoList.size() > 0) {
			int indexOfM3U8Playing = 0;

			// prefer the quality the user chose last time, if this list offers it
			if (DEFAULT_QUALITY_FOR_USER != -1) {
				int k = 0;
				while (k < m3u8InfoList.size()) {

					if (m3u8InfoList.get(k).getQuality() == DEFAULT_QUALITY_FOR_USER) {
						indexOfM3U8Playing = k;
						break;
					}
					k++;
				}

				if (k == m3u8InfoList.size()) {
					DEFAULT_QUALITY_FOR_USER = -1;
				}
			}
			mCurrentVideoSource = m3u8InfoList.get(indexOfM3U8Playing);
			setVideoPath(mCurrentVideoSource.getM3u8Url(), title, coverImgUrl,
					hasNextVideo2Play);
			updateViewCurrentRate(mCurrentVideoSource.getQuality());
		}

		// A URI without an http scheme turns the rate switcher off. Of the overloads shown, only
		// the forced-landscape String one turns it back on.
		if (mUri != null && !isNetFile()) {
			isRateSwitcherEnable = false;
		}

	}

	/**
	 * Forced landscape turns off the rate switcher and movie mode. setScreenOriation then turns
	 * portrait requests into landscape.
	 */
	public void setVideoPath(String path, String title, String coverImgUrl,
			boolean hasNextVideo2Play, boolean isForceLandscape) {
		setVideoPath(path, title, coverImgUrl, hasNextVideo2Play);
		this.isForceLandscape = isForceLandscape;
		this.isRateSwitcherEnable = !isForceLandscape;
		isMovieModeAllowd = !isForceLandscape;
	}

	/**
	 * Unlike the String overload, this one leaves isRateSwitcherEnable as the list overload set
	 * it.
	 */
	public void setVideoPath(ArrayList<M3u8> m3u8List, String title,
			String coverImgUrl, boolean hasNextVideo2Play,
			boolean isForceLandscape) {
		if (m3u8List == null || m3u8List.size() == 0)
			return;
		this.setVideoPath(m3u8List, title, coverImgUrl, hasNextVideo2Play);
		this.isForceLandscape = isForceLandscape;
		isMovieModeAllowd = !isForceLandscape;
	}

	public void setHasNextVideo(boolean hasNextVideo2Play) {
		this.hasNextVideo2Play = hasNextVideo2Play;
	}

	public Uri getVideoPath() {
		return mUri;
	}

	/**
	 * Works only in portrait with movie mode allowed, and entering also needs playback running.
	 * Entering makes the view fill its parent with a black background. Leaving sets the height
	 * back to WRAP_CONTENT and clears the background. The listener hears about it only when the
	 * mode really changes.
	 */
	private void changeMovieModeEnable(boolean enable) {

		Log.d(TAG, "changeMovieModeEnable,mCurrentScreenOriation="
				+ mCurrentScreenOriation + ",isPlaying=" + isPlaying()
				+ ",isEnable=" + enable + ",isMovieMode=" + isMovieMode
				+ ",isMovieModeAllowd=" + isMovieModeAllowd);
		if (!isMovieModeAllowd
				|| mCurrentScreenOriation != Configuration.ORIENTATION_PORTRAIT)
			return;

		if (!isPlaying() && enable)
			return;

		retrySendMessage2EnterMovieMode();
		if (enable) {
			if (!isMovieMode) {
				isMovieMode = true;
				ViewGroup.LayoutParams lp = getLayoutParams();
				if (lp != null) {
					lp.width = LayoutParams.MATCH_PARENT;
					lp.height = LayoutParams.MATCH_PARENT;
					setLayoutParams(lp);
				}
				setBackgroundColor(Color.BLACK);
				if (mOnForceChangedScreenOrientationListener != null)
					mOnForceChangedScreenOrientationListener.onInOrOutMovieMode(true);
			}
		} else {
			if (isMovieMode) {
				isMovieMode = false;
				ViewGroup.LayoutParams lp = getLayoutParams();
				if (lp != null) {
					lp.width = LayoutParams.MATCH_PARENT;
					lp.height = LayoutParams.WRAP_CONTENT;
					setLayoutParams(lp);
				}
				setBackgroundDrawable(null);
				if (mOnForceChangedScreenOrientationListener != null)
					mOnForceChangedScreenOrientationListener.onInOrOutMovieMode(false);
			}
		}
	}

	/**
	 * Cancels any pending movie-mode timer. It starts a new 10 s timer only in portrait while
	 * playing or paused.
	 */
	public void retrySendMessage2EnterMovieMode() {
		mHandler.removeMessages(MSG_ENTER_MOVIE_MODE);
		if (mCurrentScreenOriation == Configuration.ORIENTATION_PORTRAIT
				&& (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED)) {
			mHandler.sendEmptyMessageDelayed(MSG_ENTER_MOVIE_MODE,
					AUTO_ENTER_MOVIE_MODE_TIME);
		}
	}

	/**
	 * Restarts the 10 s hide countdown only when a controller is visible.
	 */
	private void retrySendMessage2HideController() {
		mHandler.removeMessages(MSG_HIDE_CONTROLLER);
		if (vLayerControllerPortrait.getVisibility() == VISIBLE
				|| vLayerControllerLandscape.getVisibility() == VISIBLE) {
			mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER,
					CONTROLLER_AUTO_HIDE_TIMEOUT);
		}
	}


	/**
	 * An http(s) source without a network shows a toast and does not open. The pause icon is set
	 * before opening so it shows while the video prepares.
	 */
	public void startPlay() {

		if (isNetFile()) {
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				Toast.makeText(mContext, R.string.network_error,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		mPlayOrPauseButton.setImageResource(mResIdPauseButtonSelector);
			openVideo();
	}

	/**
	 * Needs a live player, as after completion. The cover is shown again until loading finishes,
	 * then start() resumes and the player seeks straight to 0.
	 */
	public void replay() {
		mSeekWhenPrepared = 0;
		PictureLoader.display(vLayerVideoDesc, mCoverImgUrl);
		vLayerVideoDesc.setVisibility(View.VISIBLE);
		start();
		mMediaPlayer.seekTo(0);
	}

	/**
	 * A null URI does nothing. The music-service broadcast asks other music playback to pause.
	 * release(false) drops the old player but keeps the target state, so a user pause survives
	 * reopening.
	 */
	private void openVideo() {
		Log.d(TAG, "openVieo,mSurfaceHolder=" + mSurfaceHolder);

		if (mUri == null) {
			return;
		}

		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		mContext.sendBroadcast(i);

		release(false);
		try {

			mMediaPlayer = new CYouMediaPlayer(mDecodingSchemeHint);

			mMediaPlayer.setOnLoadingPerListener(mOnLoadingPerListener);

			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangeListener);
			mDuration = -1;
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mCurrentBufferPercentage = 0;
			mMediaPlayer.setDataSource(mContext, mUri);
			// mSurfaceHolder may still be null here. surfaceCreated attaches it once the surface
			// exists.
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.prepareAsync();
			mCurrentState = STATE_PREPARING;
			showLayerBuffering(null);

		} catch (Exception ex) {
			Log.e(TAG, "Unable to open content", ex);
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			mErrorListener.onError(mMediaPlayer, CYouMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			PLAYER_STATUS = 0;
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Below 100 it shows the percentage. At 100 buffering ends: the spinner and, unless paused,
	 * the cover are hidden, the movie-mode timer restarts, and the surface hidden by a rate switch
	 * becomes visible again.
	 */
	private CYouMediaPlayer.OnLoadingPerListener mOnLoadingPerListener = new CYouMediaPlayer.OnLoadingPerListener() {

		public void onLoadingPer(CYouMediaPlayer mp, int per) {
			isBuffering = true;
			if (per < 100) {
				showLayerBuffering(per + "");
			} else {
				isBuffering = false;
				vLayerBuffering.setVisibility(View.GONE);
				if (mCurrentState != STATE_PAUSED) {
					hideLayerVideoDesc();
				}
				retrySendMessage2EnterMovieMode();

				if (mSurfaceView.getVisibility() != View.VISIBLE)
					mSurfaceView.setVisibility(View.VISIBLE);
			}
		}
	};

	private SurfaceHolder.Callback mSHCallBack = new SurfaceHolder.Callback() {

		// Attaches the new surface to a player that was opened before the surface existed.
		public void surfaceCreated(SurfaceHolder holder) {
			Log.d(TAG, "surfaceCreated");
			mSurfaceHolder = holder;
			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Log.d(TAG, "surfaceChanged,width=" + width + ",height=" + height);
			mSurfaceHeight = height;
			mSurfaceWidth = width;

			// Resumes only for a pending non-zero seek, with PLAYING as the target and a surface
			// exactly the size of the video.
			boolean isValidState = (mTargetState == STATE_PLAYING);

			boolean hasValidSize = (mVideoWidth == width && mVideoHeight == height);

			if (mMediaPlayer != null && isValidState && hasValidSize
					&& mSeekWhenPrepared != 0) {
				seekTo(mSeekWhenPrepared);
				start();
			}
		}

		// Keeps the last frame on screen by copying a player screenshot into the cover, but only
		// after playback has run.
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.d(TAG, "surfaceDestroyed");
			if (mCurrentState == STATE_PAUSED
					|| mCurrentState == STATE_PLAYBACK_COMPLETED
					|| mCurrentState == STATE_PLAYING) {
				Bitmap shot = mMediaPlayer.getScreenShot();
				if (shot != null) {
					mShootBitmap = shot;
					vLayerVideoDesc.setImageBitmap(mShootBitmap);
					vLayerVideoDesc.setVisibility(View.VISIBLE);
				}
			}
		}

	};

	/**
	 * Hides buffering and holds a PAUSED target. Otherwise it calls start(): on a first open the
	 * target is IDLE, so this start() is what sets it to PLAYING. Then it reads the video size,
	 * applies any deferred seek and fixes the surface buffer size. With a PLAYING target it starts
	 * again and shows the controller with the auto-hide. When stopped at a non-zero position, it
	 * still shows the controller.
	 */
	private CYouMediaPlayer.OnPreparedListener mPreparedListener = new CYouMediaPlayer.OnPreparedListener() {
		public void onPrepared(CYouMediaPlayer mp) {
			int availMemory = PhoneUtils.getAvailMemory(mContext);
			Log.d(TAG, "availMemory=="+availMemory);
			updateProgressUI();
			vLayerBuffering.setVisibility(View.GONE);
			mCurrentState = STATE_PREPARED;

			if (mTargetState == STATE_PAUSED) {
				mCurrentState = STATE_PAUSED;
			} else {
				mCurrentState = STATE_PREPARED;
				start();
			}

			mVideoHeight = mMediaPlayer.getVideoHeight();
			mVideoWidth = mMediaPlayer.getVideoWidth();

			int seekToPosition = mSeekWhenPrepared;
			if (seekToPosition != 0) {
				seekTo(seekToPosition);
			}

			Log.e(TAG,
					"onPrepared,mSurfaceWidth=" + mSurfaceWidth
							+ ",mSurfaceHeight=" + mSurfaceHeight
							+ ";mVideoWidth--=" + mMediaPlayer.getVideoWidth()
							+ ",mVideoHeight--=" + mMediaPlayer.getVideoHeight()
							+ ",mTargetState=" + mTargetState);

			if (mVideoHeight == 0 || mVideoWidth == 0) {
				if (mTargetState == STATE_PLAYING) {
					start();
				}

			} else {

				mSurfaceView.getHolder()
						.setFixedSize(mVideoWidth, mVideoHeight);

				if (mTargetState == STATE_PLAYING) {
					start();
					showController(true);
				} else if (!isPlaying()
						&& (seekToPosition != 0 || getCurrentPosition() > 0)) {
					showController(true);
				}
			}
		}
	};

	/**
	 * Needs a surface holder, a player and a state other than IDLE. Otherwise it only logs. The
	 * player starts only in a playback state. From PREPARING it just sets the target to PLAYING,
	 * unless the target is PAUSED, so onPrepared starts playback later.
	 */
	public void start() {

		if (isNetFile()) {
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				Toast.makeText(mContext, R.string.network_error,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		if (mSurfaceHolder != null && mMediaPlayer != null && mCurrentState != STATE_IDLE) {
			Log.e(TAG, "start:mSurfaceHolder=" + mSurfaceHolder
					+ ",isInPlayBackState()=" + isInPlayBackState());
			if (isInPlayBackState()) {
				mProgressSeekBar.setEnabled(true);
				mMediaPlayer.start();
				// Marks the start of a timed span. pause and stopPlayBack close it through
				// updatePlayDuration.
				record_start_time = System.currentTimeMillis();
				mCurrentState = STATE_PLAYING;
				mPlayOrPauseButton.setImageResource(mResIdPauseButtonSelector);
				showController(true);
				if (vLayerVideoDesc.getVisibility() == View.VISIBLE && !isBuffering ) {
					hideLayerVideoDesc();
				}
				mShootBitmap = null;
				PLAYER_STATUS = 1;
			}
			if (mTargetState != STATE_PAUSED) {
				mTargetState = STATE_PLAYING;
			}

			// A saved position is applied once, after starting. The rate switch and
			// setLastPlayPosition rely on this.
			if (lastSeekedPosition != 0) {
				seekTo(lastSeekedPosition);
				lastSeekedPosition = 0;
			}
		} else {
			Log.e(TAG, "try start fail!!! " + mSurfaceHolder);
		}
	}

	/**
	 * The target becomes PAUSED even when the player is not yet playing. onPrepared then holds the
	 * video paused instead of starting it.
	 */
	public void pause() {
		Log.d(TAG, "pause");
		if (mMediaPlayer != null) {
			mHandler.removeMessages(MSG_HIDE_CONTROLLER);
			if (isPlaying()) {
				mMediaPlayer.pause();
				updatePlayDuration();
				mCurrentState = STATE_PAUSED;
				showController(false);
				PLAYER_STATUS = 0;
			}
			if(mPlayOrPauseButton!=null)mPlayOrPauseButton.setImageResource(mResIdPlayButtonSelector);

			mTargetState = STATE_PAUSED;
		}
	}

	/**
	 * Releases the player and returns both states to IDLE. With no player, it only resets the icon
	 * and shows the controller.
	 */
	public void stopPlayBack() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			updatePlayDuration();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
			mTargetState = STATE_IDLE;
			PLAYER_STATUS = 0;
		}
		if(mPlayOrPauseButton!=null)mPlayOrPauseButton.setImageResource(mResIdPlayButtonSelector);
		showController(false);
	}

	private long record_start_time;

	/**
	 * A zero timestamp means no span is open, so repeated calls do not count twice. A start at
	 * 10000 and a pause at 25000 add 15000.
	 */
	private void updatePlayDuration() {
		if (record_start_time != 0) {
			mPlayDuration += (System.currentTimeMillis() - record_start_time);
			record_start_time = 0;
		}
	}

	public long getTotoalPlayDuration() {
		return mPlayDuration;
	}

	/**
	 * Returns the cached value once it is positive. Otherwise it asks the player, caching whatever
	 * it gets, and without a player it returns the last value, which is -1 after openVideo.
	 */
	public int getDuration() {
		if (mDuration > 0)
			return mDuration;

		if (mMediaPlayer != null) {
			mDuration = mMediaPlayer.getDuration();
			return mDuration;
		} else {
			return mDuration;
		}
	}

	/**
	 * In a playback state it seeks now and shows buffering at "0" until loading reports 100.
	 * Otherwise it stores the position for onPrepared or surfaceChanged. Values are passed on
	 * without clamping.
	 */
	public void seekTo(int msec) {
		if (isInPlayBackState()) {
			showLayerBuffering("0");
			mMediaPlayer.seekTo(msec);
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	/**
	 * Resets before releasing. The target state is cleared only when asked, which releasePlayer
	 * does and openVideo does not.
	 */
	private void release(boolean cleartargetstate) {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
			if (cleartargetstate) {
				mTargetState = STATE_IDLE;
				PLAYER_STATUS = 0;
			}
		}
	}

	/**
	 * PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback states.
	 */
	private boolean isInPlayBackState() {
		return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
	}

	public boolean isPlaying() {
		return isInPlayBackState() && mMediaPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		if (isInPlayBackState()) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * The seek bar works on a 0 to 1000 scale: 30000 of 120000 ms gives 250, and 40 % buffered
	 * gives 400. The 1000L keeps the multiplication in long, which matters for positions past
	 * 2147483 ms. Nothing is written during a swipe, so the preview stays.
	 */
	private void updateProgressUI() {
		int position = getCurrentPosition();
		int duration = getDuration();

		if (mProgressSeekBar != null) {
			if (!isSlideProgress) {
				if (duration > 0) {
					long pos = 1000L * position / duration;
					mProgressSeekBar.setProgress((int) pos);
				}
				mProgressSeekBar.setSecondaryProgress(mCurrentBufferPercentage * 10);
				mDurationTextView.setText(stringForTime(duration));
				mProgressTextView.setText(stringForTime(position));
			}
		}
	}

	public void setOnChoiceListener(ChoicesChoosedWhenCompletedListener l) {
		mChoiceListener = l;
	}

	public void setOnPlayStatusChangedListener(OnPlayStatusChangedListener listener) {
		this.mOnPlayStatusChangedListener = listener;
	}

	private CYouMediaPlayer.OnPreparedListener mOnPreparedListener;

	private CYouMediaPlayer.OnErrorListener mOnErrorListener;

	public enum VideoMode {
		NormalVideo
		, NewsVideo
		, LiveVideo
	}

	/**
	 * mErrorListener calls this after its own handling. Returning true keeps the view from calling
	 * stopPlayBack.
	 */
	public void setOnErrorListener(CYouMediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnPreparedListener(CYouMediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnForceChangedScreenOrientation(OnForceChangedLayoutParamsListener l) {
		mOnForceChangedScreenOrientationListener = l;
	}

	public void setOnKeyEventListener(OnKeyEventListener l) {
		mOnKeyEventListener = l;
	}

	/**
	 * Remembers the previous orientation so that leaving landscape ends the TCAgent landscape
	 * page.
	 */
	private int lastScreenOrieation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * In forced landscape, a portrait request is turned into a forced landscape change. Portrait
	 * gives the view the fixed mLayoutHeight, portrait icons and the movie-mode timer, and resets
	 * the high-quality tip. Landscape leaves movie mode, fills the parent and refreshes the rate
	 * label. Both branches bind the controller and completion views again. getLayoutParams must
	 * not be null.
	 */
	public void setScreenOriation(int ori) {
		Log.d(TAG, "setScreenOriation:ori=" + ori);
		if (isForceLandscape && ori == Configuration.ORIENTATION_PORTRAIT) {
			forceChangeScreenOriation(Configuration.ORIENTATION_LANDSCAPE);
			return;
		}

		mCurrentScreenOriation = ori;
		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = mLayoutHeight;
			lp.width = LayoutParams.MATCH_PARENT;
			setLayoutParams(lp);

			mResIdPauseButtonSelector = R.drawable.btn_media_pause_portrait_selector;
			mResIdPlayButtonSelector = R.drawable.btn_media_play_portrait_selector;
			vLayerTitleBar.setVisibility(View.INVISIBLE);
			initLayerController(vLayerControllerPortrait);
			retrySendMessage2EnterMovieMode();

			initLayerAskViews(vLayerAskPortrait);

			if (lastScreenOrieation == Configuration.ORIENTATION_LANDSCAPE)
				TCAgent.onPageEnd(null, "视频横屏播放页");
			lastScreenOrieation = Configuration.ORIENTATION_PORTRAIT;
			hasShownTipForSwitchRateOverHigh = false;

		} else {
			isMovieMode = false;
			mHandler.removeMessages(MSG_ENTER_MOVIE_MODE);

			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = LayoutParams.MATCH_PARENT;
			lp.width = LayoutParams.MATCH_PARENT;
			setLayoutParams(lp);

			mResIdPauseButtonSelector = R.drawable.btn_media_pause_landscape_selector;
			mResIdPlayButtonSelector = R.drawable.btn_media_play_landscape_selector;
			initLayerController(vLayerControllerLandscape);

			initLayerAskViews(vLayerAskLandscape);
			lastScreenOrieation = Configuration.ORIENTATION_LANDSCAPE;

			if (!isForceLandscape && mCurrentVideoSource != null)
				updateViewCurrentRate(mCurrentVideoSource.getQuality());
			TCAgent.onPageStart(null, "视频横屏播放页");
		}

		// A visible controller is shown again, which swaps in the one for the new orientation.
		switchAskView2Show();

		if (vLayerControllerPortrait.getVisibility() == VISIBLE
				|| vLayerControllerLandscape.getVisibility() == VISIBLE) {
			showController(true);
		}

		if (mRateSwitcher != null) {
			mRateSwitcher.dismiss();
		}

	}

	public void setActivity(Activity act) {
		mAct = act;
	}

	/**
	 * A 0 is ignored. The new height applies on the next portrait layout.
	 */
	public void setDefaultLayoutHeight(int dh) {
		if (dh != 0)
			mLayoutHeight = dh;
	}

	/**
	 * Applied by the next successful start().
	 */
	public void setLastPlayPosition(int position) {
		lastSeekedPosition = position;
	}

	public void setMovieModeEnable(boolean enable) {
		isMovieModeAllowd = enable;
		retrySendMessage2EnterMovieMode();
	}

	/**
	 * Blocks clicks and forced rotations only.
	 */
	public void suspend() {
		Log.d(TAG, "suspend");
		isSuspend = true;
	}

	public void unSuspend() {
		Log.d(TAG, "unsuspend");
		isSuspend = false;
	}

	/**
	 * With the holder cleared, start() refuses to run until surfaceCreated supplies a new one.
	 */
	public void releasePlayer() {
		mSurfaceHolder = null;
		release(true);
	}

	/**
	 * Within 1000 ms of the last change, it reposts itself with a delay equal to the time elapsed
	 * and returns -1. A change at 0 and a call at 400 retry at 800, then at 1600, where it goes
	 * ahead. Without an Activity, or while suspended, it returns -100. Otherwise it returns the
	 * earlier requested orientation, with UNSPECIFIED turned into SENSOR.
	 */
	private int forceChangeScreenOriation(int ori) {

		long now = System.currentTimeMillis();
		int lastOri = -1;

		if (now - lastScreenOrienationChanged < 1000) {
			Message msg = mHandler.obtainMessage(MSG_CHANGE_SCREEN_ORIENATION,
					ori, 0);
			mHandler.sendMessageDelayed(msg, now - lastScreenOrienationChanged);
		} else {
			Log.e(TAG, "forceChangeScreenOriation");
			lastOri = -100;
			if (mAct != null && !isSuspend) {
				lastScreenOrienationChanged = now;
				lastOri = mAct.getRequestedOrientation();


				if (lastOri == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
					lastOri = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
				}

				switch (ori) {
				// Portrait sets the Activity orientation before the layout, and landscape sets the
				// layout before the Activity orientation. The SENSOR case only releases the
				// rotation.
				case Configuration.ORIENTATION_PORTRAIT:
					mAct.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setScreenOriation(ori);
					if (mOnForceChangedScreenOrientationListener != null) {
						mOnForceChangedScreenOrientationListener.onForceChangedScreenOrientation(ori);
					}
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					setScreenOriation(ori);
					mAct.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					if (mOnForceChangedScreenOrientationListener != null) {
						mOnForceChangedScreenOrientationListener.onForceChangedScreenOrientation(ori);
					}
					break;
				case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
					mAct.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					break;
				default:
					break;
				}
			}
		}
		return lastOri;
	}

	/**
	 * Forces landscape and keeps the earlier orientation so unlock can restore it. While locked,
	 * gestures are ignored and back only shows the controller.
	 */
	private void lockScreen() {
		mControllerButtonsLayout.setVisibility(View.INVISIBLE);
		mLockScreenButton2.setVisibility(View.VISIBLE);
		vLayerTitleBar.setVisibility(View.GONE);
		lastRequestOrientation = forceChangeScreenOriation(Configuration.ORIENTATION_LANDSCAPE);
		isLocked = true;

		if (mRateSwitcher != null) {
			mRateSwitcher.dismiss();
		}
	}

	/**
	 * -100 means nothing was recorded, and unlockScreen then passes 0 instead.
	 */
	int lastRequestOrientation = -100;

	/**
	 * Restores the buttons and the title bar, passes the orientation saved by lockScreen back to
	 * forceChangeScreenOriation, and shows the controller with the auto-hide.
	 */
	private void unlockScreen() {
		mControllerButtonsLayout.setVisibility(View.VISIBLE);
		vLayerTitleBar.setVisibility(View.VISIBLE);
		mLockScreenButton2.setVisibility(View.GONE);
		forceChangeScreenOriation(lastRequestOrientation == -100 ? 0
				: lastRequestOrientation);
		isLocked = false;
		showController(true);
	}

	/**
	 * Notified after a forced rotation and when movie mode is entered or left.
	 */
	public interface OnForceChangedLayoutParamsListener {
		public void onForceChangedScreenOrientation(int newOri);

		public void onInOrOutMovieMode(boolean inMovieMode);
	}

	/**
	 * Returning false from onBackIconPressed lets the back icon return to portrait, unless
	 * landscape is forced.
	 */
	public interface OnKeyEventListener {
		public boolean onBackIconPressed();
	}

	/**
	 * Returning false from onCompletion shows the completion panel.
	 */
	public interface OnPlayStatusChangedListener {
		public boolean onCompletion();
	}

	public interface ChoicesChoosedWhenCompletedListener {
		public void onChooseReplayListener();

		public void onChoosePlayNextListener();
	}

	private boolean isNetFile() {
		String scheme = mUri != null ? mUri.getScheme() : null;
		// Both http and https count as network sources. A URI with no scheme, or no URI yet, counts
		// as local.
		return (scheme != null) ? scheme.startsWith("http") : false;
	}

	/**
	 * Takes the smaller of the two ratios so the scaled video fits both limits. With screenHight
	 * 1920, screenWidth 1080 and a 1280x544 video, the ratios are 1.5 and 1.985, so the video is
	 * drawn at 1920x816.
	 */
	private float getOptimalScale(int vw, int vh) {
		
		float widthScale =  1.0f * screenHight / vw;
		float heightScale =  1.0f * screenWidth / vh;
		return  widthScale > heightScale ? heightScale : widthScale;
	}

	private class MySurfaceView extends SurfaceView {

		public MySurfaceView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// getDefaultSize gives the video size only for an UNSPECIFIED spec. Otherwise it gives
			// the spec size.
			int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
			int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
			// In portrait the height is fixed to mLayoutHeight. In forced landscape both sides are
			// scaled by getOptimalScale.
			if (mVideoWidth > 0 && mVideoHeight > 0) {
				if (mCurrentScreenOriation == Configuration.ORIENTATION_PORTRAIT) {
					if (mLayoutHeight != 0)
						height = mLayoutHeight;
				} else {
					if (isForceLandscape&&mCurrentScreenOriation == Configuration.ORIENTATION_LANDSCAPE) {
						width = (int) (mVideoWidth * getOptimalScale(mVideoWidth, mVideoHeight));
						height = (int) (mVideoHeight * getOptimalScale(mVideoWidth, mVideoHeight));
					}
				}
			}
			setMeasuredDimension(width, height);
		}

	}

	/**
	 * Returns true when it handled back: locked shows the controller, landscape returns to
	 * portrait, and movie mode is left. False leaves back to the host.
	 */
	public boolean onBackPressed() {
		if (isLocked) {
			this.showController(true);
		} else if (!isForceLandscape && mCurrentScreenOriation == Configuration.ORIENTATION_LANDSCAPE) {
			this.forceChangeScreenOriation(Configuration.ORIENTATION_PORTRAIT);
		} else if (!isForceLandscape && isMovieMode) {
			this.changeMovieModeEnable(false);
		} else {
			return false;
		}

		return true;
	}


	/**
	 * While true, the progress loop stops reposting itself.
	 */
	private boolean mIsDraggingSeekBar;
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		// Target position in ms, computed during the drag and used when the finger lifts.
		long lastSeekPosition = 0;

		// Ignored with no player, or when idle or completed. Otherwise it seeks, refreshes the
		// progress at once and starts the hide countdown again if playing.
		public void onStopTrackingTouch(SeekBar bar) {
			Log.e(TAG, "onStopTrackingTouch:lastSeekPosition=" + lastSeekPosition);
			if (mMediaPlayer == null || mCurrentState == STATE_IDLE
					|| mCurrentState == STATE_PLAYBACK_COMPLETED) {
				return;
			}

			mIsDraggingSeekBar = false;
			seekTo((int) lastSeekPosition);
			Message msg = mHandler.obtainMessage(MSG_UPDATE_PROGRESS);
			mHandler.sendMessage(msg);
			if (isPlaying()) {
				mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, CONTROLLER_AUTO_HIDE_TIMEOUT);
			}
		}

		public void onStartTrackingTouch(SeekBar bar) {
			if (mMediaPlayer == null || mCurrentState == STATE_IDLE
					|| mCurrentState == STATE_PLAYBACK_COMPLETED) {
				return;
			}
			mHandler.removeMessages(MSG_HIDE_CONTROLLER);
			mIsDraggingSeekBar = true;

		}

		// Only user changes count. A duration of 600000 ms at progress 250 gives 150000 ms, shown
		// as "02:30".
		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			if (!fromuser || mMediaPlayer == null || mCurrentState == STATE_IDLE
					|| mCurrentState == STATE_PLAYBACK_COMPLETED) {
				return;
			}

			long duration = mMediaPlayer.getDuration();
			lastSeekPosition = (duration * progress) / 1000L;

			mProgressTextView.setText(stringForTime(lastSeekPosition));

		}
	};

	private GestureDetector mGestureDetector;


	/**
	 * The audio manager and maximum volume are read once, when the listener is built.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		private static final String TAG = "520-MyGestureListener";
		private AudioManager audioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);

		private int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		/**
		 * Offsets are measured from the gesture's first down event, so they add up over the whole
		 * gesture. A horizontal move chooses progress, which seeks only in landscape. A vertical
		 * move in the right two fifths changes the volume and one in the left two fifths changes
		 * the brightness. On a 1000 px width that means x > 600 and x < 400, and the middle fifth
		 * does nothing. Moving up gives a positive percent.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (isBuffering || mMediaPlayer==null ||isLocked) {
				return true;
			}

			final float oldX = e1.getX();
			final float oldY = e1.getY();

			final int x = (int) e2.getX();
			final int y = (int) e2.getY();

			int width = getWidth();
			int height = getHeight();

			if (Math.abs(x - oldX) > Math.abs(y - oldY)
					&& (scrollStatus == 0 || scrollStatus == 1)) {
				scrollStatus = 1;
				if (mCurrentScreenOriation == Configuration.ORIENTATION_LANDSCAPE) {
					final float percent = (x - oldX) / width;
					onProgressSlide(percent);
				}
			} else if (oldX > width * (3.0) / 5 && (scrollStatus == 0 || scrollStatus == 2)) {
				scrollStatus = 2;
				final float percent = (oldY - y) / height;
				onVolumeSlide(percent);
			} else if (oldX < width * (2.0) / 5 && (scrollStatus == 0 || scrollStatus == 3)) {
				scrollStatus = 3;
				final float percent = (oldY - y) / height;
				onBrightnessSlide(percent);
			}

			return true;
		}

		/**
		 * The offset replaces the previous one rather than adding to it: a quarter-width swipe is
		 * +45000 ms. The preview fraction is clamped to 0..1 but the time text is not. The seek
		 * itself happens on ACTION_UP. A negative changedProgress marks the first move after a
		 * lift, which shows the controller.
		 */
		private void onProgressSlide(float percent) {
			Log.e(TAG, "onProgressSlide");
			if (mMediaPlayer == null || mSurfaceHolder == null) {
				return;
			}
			isSlideProgress = true;

			if (changedProgress < 0) {
				showController(true);
			}

			int tempChangedProgress = (int) (MAX_SLIDE_PROGRESS_TIME * percent);
			isChangedProgress = true;
			int cp = mMediaPlayer.getCurrentPosition();
			int duration = mMediaPlayer.getDuration();
			Log.i(TAG, "duration=" + duration + ",cp=" + cp
					+ ",tempChangedProgress=" + tempChangedProgress
					+ ",mMediaPlayer.getDuration()=" + mMediaPlayer.getDuration());
			float p = duration == 0 ? 0
					: 1.0f * (cp + tempChangedProgress)
							/ mMediaPlayer.getDuration();

			Log.i(TAG, "p=" + p);
			if (p > 1) {
				p = 1;
			} else if (p < 0) {
				p = 0;
			}

			changedProgress = tempChangedProgress;

			mProgressSeekBar.setProgress((int) (p * 1000));
			mProgressTextView.setText(stringForTime(cp + changedProgress));
		}

		/**
		 * The baseline is read on the first move of each gesture. With a max of 15, a baseline of
		 * 5 and a 40 % upward swipe, the index is (int)(6.0) + 5 = 11. The bar width is full ×
		 * index / max.
		 */
		private void onVolumeSlide(float percent) {
			if (currentVolume == -1) {
				currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (currentVolume < 0) {
					currentVolume = 0;
				}
			}
			int index = (int) (percent * maxVolume) + currentVolume;
			if (index > maxVolume) {
				index = maxVolume;
			} else if (index < 0) {
				index = 0;
			}

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
			ViewGroup.LayoutParams lp = mIVOperationPercent.getLayoutParams();
			lp.width = mIVOperationFull.getLayoutParams().width * index / maxVolume;

			mIVOperationBg.setImageResource(R.drawable.video_volumn_bg);

			vLayerOperation.setVisibility(View.VISIBLE);
			mIVOperationPercent.setLayoutParams(lp);
		}

		/**
		 * The baseline comes from the window. A value of 0 or below, the default with no override,
		 * starts from 0.5. The result is kept between 0.01 and 1: a baseline of 0.5 swiped up 30 %
		 * gives 0.8. At the floor the bar width is 0.
		 */
		private void onBrightnessSlide(float percent) {
			if (mAct == null) {
				Log.e(TAG, "please invoke setActivity() to make sure act is not null");
				return;
			}
			Window window = mAct.getWindow();
			if (window == null) {
				Log.e(TAG, "mAct.getWindow() return null,Can't change brightness");
				return;
			}

			WindowManager.LayoutParams windowParams = window.getAttributes();
			if (currentBrightness < 0) {
				currentBrightness = windowParams.screenBrightness;
				if (currentBrightness <= 0) {
					currentBrightness = 0.5f;
				} else if (currentBrightness < 0.01f) {
					currentBrightness = 0.01f;
				}
			}

			windowParams.screenBrightness = currentBrightness + percent;
			if (windowParams.screenBrightness > 1) {
				windowParams.screenBrightness = 1;
			} else if (windowParams.screenBrightness < 0.01f) {
				windowParams.screenBrightness = 0.01f;
			}
			
			window.setAttributes(windowParams);
			ViewGroup.LayoutParams lp = mIVOperationPercent.getLayoutParams();
			if (windowParams.screenBrightness <= 0.01f)
				lp.width = 0;
			else
				lp.width = (int) (mIVOperationFull.getLayoutParams().width * windowParams.screenBrightness);
			mIVOperationBg.setImageResource(R.drawable.video_brightness_bg);
			vLayerOperation.setVisibility(View.VISIBLE);
			mIVOperationPercent.setLayoutParams(lp);
		}

		/**
		 * Any touch restarts the hide countdown. onTouchEvent returns true whatever this returns,
		 * so the rest of the gesture still arrives.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			retrySendMessage2HideController();
			return super.onDown(e);
		}

		/**
		 * Toggles movie mode. In landscape, changeMovieModeEnable returns early, so nothing
		 * happens.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Log.e(TAG, "isMovieMode=" + isMovieMode
					+ ",mCurrentScreenOriation=" + mCurrentScreenOriation);

			if (isMovieMode && mCurrentScreenOriation == Configuration.ORIENTATION_PORTRAIT) {
				changeMovieModeEnable(false);
			} else {
				changeMovieModeEnable(true);
			}
			return true;
		}

		/**
		 * Toggles the controller, but not when idle, in error or completed.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (mCurrentState != STATE_IDLE && mCurrentState != STATE_ERROR
					&& mCurrentState != STATE_PLAYBACK_COMPLETED) {
				if (vLayerControllerPortrait.getVisibility() == View.VISIBLE
						|| vLayerControllerLandscape.getVisibility() == View.VISIBLE) {
					hideController();
				} else {
					showController(true);
				}
			}

			return true;
		}
	}


	/**
	 * Ignored while suspended. Outside IDLE, every click restarts the hide countdown.
	 */
	private OnClickListener mClickListener = new OnClickListener() {
		public void onClick(View v) {

			if (isSuspend) {
				Log.d(TAG, "suspend状态，拒绝交互");
				return;
			}

			if (mCurrentState != STATE_IDLE) {
				retrySendMessage2HideController();
			}

			switch (v.getId()) {
			case R.id.ib_media_controller_play:
				// From IDLE it opens the video. The start() after it finds the player preparing,
				// so at most it sets the target to PLAYING and onPrepared starts playback.
				if (mCurrentState != STATE_PREPARING) {
					if (mCurrentState == STATE_IDLE) {
						startPlay();
					}

					if (isPlaying()) {
						pause();
					} else {
						start();
					}
				}
				break;

			case R.id.ib_media_controller_forward:
				if (isNetFile() && !NetworkUtils.isNetworkAvailable(mContext)) {
					Toast.makeText(mContext, R.string.network_error,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Seeks 30000 ms from the current position: 95000 goes to 125000. A backward seek
				// below 30000 passes a negative value to seekTo.
				if (mCurrentState == STATE_PAUSED || isPlaying()) {
					int pos = getCurrentPosition();
					pos += QUICK_SEEK_INTERVAL;
					seekTo(pos);
					mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
				}
				break;

			case R.id.ib_media_controller_backward:

				if (isNetFile() && !NetworkUtils.isNetworkAvailable(mContext)) {
					Toast.makeText(mContext, R.string.network_error,
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (mCurrentState == STATE_PAUSED || isPlaying()) {
					int pos = getCurrentPosition();
					pos -= QUICK_SEEK_INTERVAL;
					seekTo(pos);
					mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
				}
				break;

			case R.id.tv_media_controller_currentrate:
				showRateListPopupWindow(v);
				break;

			case R.id.ib_media_controller_lock:
				lockScreen();
				break;
			case R.id.ib_media_controller_lock_2:
				unlockScreen();
				break;

			case R.id.ib_media_controller_titlebar_back:
				if (mOnKeyEventListener != null) {
					if (!mOnKeyEventListener.onBackIconPressed() && !isForceLandscape) {
						forceChangeScreenOriation(Configuration.ORIENTATION_PORTRAIT);
					}
				} else {
					forceChangeScreenOriation(Configuration.ORIENTATION_PORTRAIT);
				}
				break;

			case R.id.ib_media_controller_fullscreen:
				forceChangeScreenOriation(Configuration.ORIENTATION_LANDSCAPE);
				break;

			default:
				break;
			}
		}
	};


	/**
	 * Clears the shared builder, then formats: 3725000 ms gives "1:02:05" and 125000 ms gives
	 * "02:05".
	 */
	private String stringForTime(long timeMs) {
		int totalSeconds = (int) (timeMs / 1000);

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * Always returns true so the whole gesture reaches the detector. On ACTION_UP it resets the
	 * gesture sentinels and applies a swipe seek: the offset plus the current position, floored at
	 * 0. isChangedProgress is set only by onProgressSlide, after it has checked for a player.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_UP:
			currentVolume = -1;
			currentBrightness = -1;
			scrollStatus = 0;
			isSlideProgress = false;

			if (isChangedProgress) {
				isChangedProgress = false;
				int cp = changedProgress + mMediaPlayer.getCurrentPosition();
				if (cp < 0) {
					cp = 0;
				}
				seekTo(cp);
				showController(true);
			}
			changedProgress = -1;

			vLayerOperation.setVisibility(View.GONE);
			break;

		default:
			break;
		}

		return true;
	}



	/**
	 * Asks the system to open the file with the APK MIME type. FLAG_ACTIVITY_NEW_TASK lets a
	 * context that is not an Activity start it.
	 */
	private void installAPK(File file) {

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * Builds a path from the external storage root, a fixed subdirectory, packetName and ".apk",
	 * and creates the parent directories. The file itself is not created.
	 */
	private File getFile(String packetName) {

		String path = Environment.getExternalStorageDirectory()
				+ "/17173/qqpimsecure/";

		path += packetName;
		path += ".apk";

		File file = new File(path);

		if (!file.getParentFile().exists()) {

			file.getParentFile().mkdirs();
		}

		return file;
	}




	private CYouMediaPlayer.OnCompletionListener mCompletionListener = new CYouMediaPlayer.OnCompletionListener() {

		// Unlocks first so the saved orientation comes back. hideController has no early return
		// for COMPLETED, so the controls hide. The completion panel appears only when a listener
		// exists and returns false.
		public void onCompletion(CYouMediaPlayer mp) {
			Log.e(TAG, "播放完成!!!");
			if(isLocked) unlockScreen();

			mCurrentState = STATE_PLAYBACK_COMPLETED;
			mTargetState = STATE_PLAYBACK_COMPLETED;
			PLAYER_STATUS = 0;
			hideController();
			if (mOnPlayStatusChangedListener != null && !mOnPlayStatusChangedListener.onCompletion()) {
				showLayerOfAsk();
			}
		}
	};

	private CYouMediaPlayer.OnVideoSizeChangedListener mSizeChangeListener = new CYouMediaPlayer.OnVideoSizeChangedListener() {

		public void onVideoSizeChanged(CYouMediaPlayer mp, int width, int height) {
			mVideoHeight = mp.getVideoHeight();
			mVideoWidth = mp.getVideoWidth();

			// A size of 0 in either dimension leaves the surface buffer size unchanged.
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				mSurfaceView.getHolder().setFixedSize(mVideoWidth,
						mVideoHeight);
			}

		}
	};


	private CYouMediaPlayer.OnErrorListener mErrorListener = new CYouMediaPlayer.OnErrorListener() {

		// A toast appears only when the network is available. The pair MEDIA_ERROR_UNKNOWN with
		// extra code 5 gets the server-access message, and any other pair gets the wrong-video
		// message. The player is then stopped, unless the external listener handles the error.
		public boolean onError(CYouMediaPlayer mp, int framework_err,
				int impl_err) {

			vLayerBuffering.setVisibility(View.GONE);
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			PLAYER_STATUS = 0;
			Log.e(TAG, "onError:" + framework_err + "," + impl_err);

			if (NetworkUtils.isNetworkAvailable(mContext)) {
				if (framework_err != CYouMediaPlayer.MEDIA_ERROR_UNKNOWN || impl_err != 5) {
					Toast.makeText(mContext, R.string.video_player_error_video_wrong,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.video_player_error_server_access_fail,
							Toast.LENGTH_SHORT).show();
				}
			}

			if (mOnErrorListener == null
					|| !mOnErrorListener.onError(mMediaPlayer, framework_err, impl_err)) {
				stopPlayBack();
			}

			return true;
		}
	};


	private CYouMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new CYouMediaPlayer.OnBufferingUpdateListener() {

		// updateProgressUI reads this value on its next run.
		public void onBufferingUpdate(CYouMediaPlayer mp, int percent) {
			mCurrentBufferPercentage = percent;
		}
	};

}
