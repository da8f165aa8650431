/*
 * Wraps one of two playback engines, a CYouPlayer or an Android MediaPlayer chosen once in the
 * constructor, behind a single API with its own listener interfaces. Every engine callback is
 * turned into a message posted to EventHandler, which updates mCurrentState and calls the client
 * listeners on the handler's thread. On the MediaPlayer path, prepare and prepareAsync first probe
 * the URI over HTTP to follow a redirect, a 500 ms timer infers buffering from a stalled position,
 * and a live stream that completes or fails is reconnected on a background thread by
 * handleLiveRetry. release runs on its own thread and counts itself in static counters that
 * prepareAsync waits on. The expected order is construct, set listeners, setDataSource, then
 * prepare or prepareAsync, then start.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.mobile17173.game.media.CYouPlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class CYouMediaPlayer {

    /**
     * The constructor compares only against CYDecodingSchemeFFmpegSoftware, so any other value
     * selects the MediaPlayer engine, not just CYDecodingSchemeMediaPlayer.
     */
    public static int CYDecodingSchemeFFmpegSoftware = 0;
    public static int CYDecodingSchemeMediaPlayer = 1;

    private String TAG = "CYouMediaPlayer";

    private MediaPlayer mMediaPlayer = null;
    private CYouPlayer mCYouPlayer = null;
    /**
     * True selects the CYouPlayer engine; exactly one of mCYouPlayer and mMediaPlayer is created,
     * once, in the constructor, and every method branches on this flag.
     */
    private boolean mNativePlayer = true;
    /**
     * Changes how MediaPlayer completion and errors are handled and makes seekTo a no-op; only the
     * three-argument setDataSource sets it.
     */
    private boolean mIsLive = false;
    /**
     * Position seen at the previous buffering-timer tick; an unchanged value while playing is read
     * as a stall.
     */
    private int mPreviousPosition = 0;
    /**
     * Whether the last loading message sent was 0 (buffering) rather than 100; the timer thread
     * and the retry thread both flip it so each transition is posted once.
     */
    private boolean mIsBuffeing = false;
    private boolean mIsLiveRetry = false;
    /**
     * Created only on the MediaPlayer path by setOnLoadingPerListener, and cancelled by
     * stopMediaPlayer.
     */
    private Timer mTimer = null;
    private EventHandler mEventHandler = null;
    private Uri mUri = null;
    /**
     * URL the HTTP probe ended on; equal to mUri unless a redirect moved it, and it is what the
     * MediaPlayer is actually given.
     */
    private Uri mNewUri = null;
    /**
     * Held in a field so stop, reset and release can disconnect a probe that another thread has
     * open.
     */
    private HttpURLConnection mConn = null;
    /**
     * Set by release and never cleared; the prepare and retry threads check it to give up early
     * and to stay silent instead of reporting errors.
     */
    private boolean mIsCancel = false;
    private SurfaceHolder mSurfaceHolder = null;
    private Context mContext = null;
    /**
     * Written by API calls, engine callback threads, the retry thread and EventHandler alike.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * These count release() calls still running on background threads. They are shared by all
     * instances and changed only under the class lock. A MediaPlayer prepareAsync waits until
     * mMediaPlayerReleasing is 0 before touching its own player.
     */
    public static volatile int mMediaPlayerReleasing = 0;
    public static volatile int mCYouPlayerReleasing = 0;
    /**
     * Codes for messages posted to EventHandler; on the MediaPlayer path MEDIA_LOADING_PER carries
     * 0 when buffering starts and 100 when it ends.
     */
    private static final int MEDIA_NOP = 0;
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    private static final int MEDIA_LOADING_PER = 400;
    /**
     * Values passed as the what argument of onError; MEDIA_ERROR_UNKNOWN is the one this class
     * reports for its own failures.
     */
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    private static final int STATE_ERROR              = -1;
    private static final int STATE_IDLE               = 0;
    private static final int STATE_PREPARING          = 1;
    private static final int STATE_PREPARED           = 2;
    private static final int STATE_PLAYING            = 3;
    private static final int STATE_PAUSED             = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * LIVE_RETRYING blocks a second retry thread and makes isPlaying report true; LIVE_RETRYED is
     * set once the reconnect's prepareAsync has been issued.
     */
    private static final int STATE_LIVE_RETRYING      = 6;
    private static final int STATE_LIVE_RETRYED = 7;

    public CYouMediaPlayer(int decodingScheme)
    {
       this.mNativePlayer = decodingScheme == CYDecodingSchemeFFmpegSoftware;
       if (this.mNativePlayer)
           this.mCYouPlayer = new CYouPlayer();
       else
           this.mMediaPlayer = new MediaPlayer();
       // A Handler built without a Looper binds to the constructing thread's Looper, so this
       // object must be created on such a thread, and all client callbacks run there.
       this.mEventHandler = new EventHandler();
       this.mCurrentState = STATE_IDLE;
    }

    public interface OnPreparedListener
    {
        void onPrepared(CYouMediaPlayer mp);
    }
    private OnPreparedListener mOnPreparedListener = null;
    /**
     * Each listener setter follows this pattern: it stores the client listener and registers an
     * engine listener that only posts a message, so client code never runs on the engine's
     * callback thread. The engine listener is registered even when the client one is null, since
     * EventHandler checks for null.
     */
    public void setOnPreparedListener(OnPreparedListener listener)
    {
        mOnPreparedListener = listener;

        if (mNativePlayer)
        {
            CYouPlayer.OnPreparedListener opl = new CYouPlayer.OnPreparedListener() {
                public void onPrepared(CYouPlayer mp) {
                    postMessage(MEDIA_PREPARED, 0, 0);
                }
            };
            mCYouPlayer.setOnPreparedListener(opl);
        }
        else
        {
            MediaPlayer.OnPreparedListener opl = new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    postMessage(MEDIA_PREPARED, 0, 0);
                }
            };
            mMediaPlayer.setOnPreparedListener(opl);
        }
    }

    public interface OnCompletionListener
    {
        void onCompletion(CYouMediaPlayer mp);
    }
    private OnCompletionListener mOnCompletionListener = null;
    public void setOnCompletionListener(OnCompletionListener listener)
    {
        mOnCompletionListener = listener;

        if (mNativePlayer)
        {
            CYouPlayer.OnCompletionListener ocl = new CYouPlayer.OnCompletionListener() {
                public void onCompletion(CYouPlayer mp) {
                    postMessage(MEDIA_PLAYBACK_COMPLETE, 0, 0);
                }
            };
            mCYouPlayer.setOnCompletionListener(ocl);
        }
        else
        {
            // For on-demand media a completion is passed on; for a live stream it means the feed
            // dropped, so a reconnect starts instead.
            MediaPlayer.OnCompletionListener ocl = new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    Log.d(TAG, "onCompletion " + mCurrentState);
                    if (!mIsLive) // vod
                        postMessage(MEDIA_PLAYBACK_COMPLETE, 0, 0);
                    else // live
                    {
                        // Keeps the display awake while reconnecting, because no frames arrive to
                        // do so.
                        if (mSurfaceHolder != null)
                            mSurfaceHolder.setKeepScreenOn(true);
                        // Completion and error can both fire for one drop; the state check keeps
                        // them from starting two retry threads.
                        if (mCurrentState != STATE_LIVE_RETRYING) {
                            mCurrentState = STATE_LIVE_RETRYING;
                            Thread retryThread = new Thread() {
                                public void run() {
                                    handleLiveRetry();
                                }
                            };
                            retryThread.start();
                        }

                    }
                }
            };
            mMediaPlayer.setOnCompletionListener(ocl);
         }
    }

    public interface OnBufferingUpdateListener
    {
        void onBufferingUpdate(CYouMediaPlayer mp, int percent);
    }
    private OnBufferingUpdateListener mOnBufferingUpdateListener = null;
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener)
    {
        mOnBufferingUpdateListener = listener;

        if (mNativePlayer)
        {
            CYouPlayer.OnBufferingUpdateListener obul = new CYouPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(CYouPlayer mp, int percent) {
                    // The percent is put in both arguments; EventHandler reads only arg1.
                    postMessage(MEDIA_BUFFERING_UPDATE, percent, percent);
                }
            };
            mCYouPlayer.setOnBufferingUpdateListener(obul);
        }
        else
        {
            MediaPlayer.OnBufferingUpdateListener obul = new MediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    postMessage(MEDIA_BUFFERING_UPDATE, percent, percent);
                }
            };
            mMediaPlayer.setOnBufferingUpdateListener(obul);
        }
    }

    public interface OnSeekCompleteListener
    {
        void onSeekComplete(CYouMediaPlayer mp);
    }
    private OnSeekCompleteListener mOnSeekCompleteListener = null;
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener)
    {
        mOnSeekCompleteListener = listener;

        if (mNativePlayer)
        {
            CYouPlayer.OnSeekCompleteListener oscl = new CYouPlayer.OnSeekCompleteListener() {
                public void onSeekComplete(CYouPlayer mp) {
                    postMessage(MEDIA_SEEK_COMPLETE, 0, 0);
                }
            };
            mCYouPlayer.setOnSeekCompleteListener(oscl);
        }
        else
        {
            MediaPlayer.OnSeekCompleteListener oscl = new MediaPlayer.OnSeekCompleteListener() {
                public void onSeekComplete(MediaPlayer mp) {
                    postMessage(MEDIA_SEEK_COMPLETE, 0, 0);
                }
            };
            mMediaPlayer.setOnSeekCompleteListener(oscl);
        }
    }

    public interface OnVideoSizeChangedListener
    {
        void onVideoSizeChanged(CYouMediaPlayer mp, int width, int height);
    }
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener)
    {
        mOnVideoSizeChangedListener = listener;

        if (mNativePlayer)
        {
            CYouPlayer.OnVideoSizeChangedListener ovscl = new CYouPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(CYouPlayer mp, int width, int height) {
                    postMessage(MEDIA_SET_VIDEO_SIZE, width, height);
                }
            };
            mCYouPlayer.setOnVideoSizeChangedListener(ovscl);
        }
        else
        {
            MediaPlayer.OnVideoSizeChangedListener ovscl = new MediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    postMessage(MEDIA_SET_VIDEO_SIZE, width, height);
                }
            };
            mMediaPlayer.setOnVideoSizeChangedListener(ovscl);
        }
    }

    public interface OnErrorListener
    {
        boolean onError(CYouMediaPlayer mp, int what, int extra);
    }
    private OnErrorListener mOnErrorListener = null;
    public void setOnErrorListener(OnErrorListener listener)
    {
        mOnErrorListener = listener;

        if (mNativePlayer)
        {
            CYouPlayer.OnErrorListener oel = new CYouPlayer.OnErrorListener() {
                public boolean onError(CYouPlayer mp, int what, int extra) {
                    postMessage(MEDIA_ERROR, what, extra);
                    // Returning true marks the error handled for the engine.
                    return true;
                }
            };
            mCYouPlayer.setOnErrorListener(oel);
        }
        else
        {
            MediaPlayer.OnErrorListener oel = new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Errors arriving while IDLE, after stop, reset or release, are dropped.
                    // Returning true also keeps Android's MediaPlayer from following the error
                    // with an OnCompletionListener call.
                    if (mCurrentState != STATE_IDLE) {
                        Log.d(TAG, "error: "+what+","+extra);
                        if (!mIsLive) // vod
                            postMessage(MEDIA_ERROR, what, extra);
                        else // live
                        {
                            if (mSurfaceHolder != null)
                                mSurfaceHolder.setKeepScreenOn(true);
                            if (mCurrentState != STATE_LIVE_RETRYING) {
                                mCurrentState = STATE_LIVE_RETRYING;
                                Thread retryThread = new Thread() {
                                    public void run() {
                                        handleLiveRetry();
                                    }
                                };
                                retryThread.start();
                            }
                        }
                    }
                    return true;
                }
            };
            mMediaPlayer.setOnErrorListener(oel);
        }
    }

    public interface OnInfoListener
    {
        boolean onInfo(CYouMediaPlayer mp, int what, int extra);
    }
    private OnInfoListener mOnInfoListener = null;
    public void setOnInfoListener(OnInfoListener listener)
    {
        mOnInfoListener = listener;

        if (mNativePlayer)
        {
            CYouPlayer.OnInfoListener oil = new CYouPlayer.OnInfoListener() {
                public boolean onInfo(CYouPlayer mp, int what, int extra) {
                    postMessage(MEDIA_INFO, what, extra);
                    return true;
                }
            };
            mCYouPlayer.setOnInfoListener(oil);
        }
        else
        {
            MediaPlayer.OnInfoListener oil = new MediaPlayer.OnInfoListener() {
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    postMessage(MEDIA_INFO, what, extra);
                    return true;
                }
            };
            mMediaPlayer.setOnInfoListener(oil);
        }
    }

    public interface OnLoadingPerListener
    {
        void onLoadingPer(CYouMediaPlayer mp, int per);
    }
    private OnLoadingPerListener mOnLoadingPerListener = null;
    public void setOnLoadingPerListener(OnLoadingPerListener listener)
    {
        mOnLoadingPerListener = listener;

        if (mNativePlayer)
        {
            CYouPlayer.OnLoadingPerListener olpl = new CYouPlayer.OnLoadingPerListener() {
                public void onLoadingPer(CYouPlayer mp, int per) {
                    postMessage(MEDIA_LOADING_PER, per, per);
                }
            };
            mCYouPlayer.setOnLoadingPerListener(olpl);
        }
        else
        {
            // MediaPlayer has no loading-percent callback, so buffering is inferred. Example: a
            // tick sees position 4200 in PLAYING and the next tick sees 4200 again, so 0 is posted
            // once; when a later tick sees 4700, 100 is posted. PAUSED and PLAYBACK_COMPLETED
            // count as not buffering although the position is still, and LIVE_RETRYING always
            // counts as buffering.
            TimerTask task = new TimerTask()
            {
                public void run() {
                    if (isInPlaybackState())
                    {
                        if (mCurrentState != STATE_LIVE_RETRYING &&
                           (mCurrentState == STATE_PAUSED ||
                           mCurrentState == STATE_PLAYBACK_COMPLETED ||
                           getCurrentPosition() != mPreviousPosition))
                        {
                            if (mIsBuffeing)
                            {
                                mIsBuffeing = false;
                                postMessage(MEDIA_LOADING_PER, 100, 100);
                            }
                        }
                        else
                        {
                            if (!mIsBuffeing)
                            {
                                mIsBuffeing = true;
                                postMessage(MEDIA_LOADING_PER, 0, 0);
                            }
                        }
                        // Sampled again after the decision, and used by the next tick.
                        mPreviousPosition = getCurrentPosition();
                    }
                }
            };
            mTimer = new Timer();
            // Runs on the Timer's own thread immediately and then every 500 ms; results reach the
            // client only through postMessage.
            mTimer.schedule(task, 0, 500);
        }
    }

    public void setDisplay(SurfaceHolder sh) {
        // Kept so the keep-screen-on flag can be switched during reconnects and on stop.
        mSurfaceHolder = sh;
        if (mNativePlayer)
            mCYouPlayer.setDisplay(sh);
        else {
            Log.d(TAG,"setDisplay");
            mMediaPlayer.setDisplay(sh);
        }
    }

    public void start()
    {
        try {
            // Ignored in IDLE, PREPARING and ERROR, so calling start before preparation finishes
            // does nothing.
            if (isInPlaybackState()) {
                if (mNativePlayer)
                    mCYouPlayer.start();
                else {
                    Log.d(TAG,"start");
                    mMediaPlayer.start();
                }

                // Reached only if the engine call did not throw, so a failed start leaves the
                // state as it was.
                mCurrentState = STATE_PLAYING;
            }
        }
        catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }
    }

    public void stop()
    {
        try {
            if (mNativePlayer)
                mCYouPlayer.stop();
            else {
                Log.d(TAG,"stop");
                // Cancels the buffering timer, closes any probe connection and drops the
                // keep-screen-on flag before the engine stops.
                stopMediaPlayer();
                mMediaPlayer.stop();
            }

            // Back to IDLE, so the getters return 0 and start, pause and seekTo do nothing until
            // prepared again.
            mCurrentState = STATE_IDLE;
        }
        catch(IllegalStateException ex)
        {
            ex.printStackTrace();
        }

        // Done even if stop threw, so no callbacks queued before the stop reach the client
        // afterwards.
        if (mEventHandler != null)
            mEventHandler.removeCallbacksAndMessages(null);
    }

    public void pause()
    {
        try {
            if (isInPlaybackState()) {
                if (mNativePlayer)
                    mCYouPlayer.pause();
                else {
                    Log.d(TAG,"pause");
                    mMediaPlayer.pause();
                }

                mCurrentState = STATE_PAUSED;
            }
        }
        catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }
    }

    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException
    {
        // The MediaPlayer only receives the source in prepare or prepareAsync, after the redirect
        // probe, so here it is just recorded.
        mUri = uri;
        mContext = context;
        if (mNativePlayer)
            mCYouPlayer.setDataSource(context, uri);
        else
            Log.d(TAG, "setDataSource:"+uri.toString());
    }

    /**
     * Only this form sets mIsLive; the two-argument form keeps whatever value was set before.
     */
    public void setDataSource(Context context, Uri uri, boolean isLive) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException
    {
        mIsLive = isLive;
        mUri = uri;
        mContext = context;
        if (mNativePlayer)
            mCYouPlayer.setDataSource(context, uri, isLive);
        else
            Log.d(TAG, "setDataSource:"+uri.toString()+" isLive:"+isLive);
    }

    /**
     * Probes mUri and records where it ends in mNewUri, which is reset to mUri first so any
     * failure falls back to the original. It returns the status code, or -1 if it failed before
     * one was read. A non-HTTP URI makes the URL constructor or the cast throw, which is caught,
     * so such sources pass through unchanged. The connection is always disconnected in the finally
     * block.
     */
    private int doHttpRequest()
    {
        mNewUri = mUri;
        int resCode = -1;
        try
        {
            // Opening the connection and reading the status below happen on the calling thread, so
            // this blocks for up to the 5 s connect timeout plus the response time.
            URL url = new URL(mUri.toString());
            mConn = (HttpURLConnection)url.openConnection();
            mConn.setConnectTimeout(5000);
            mConn.connect();
            mConn.setInstanceFollowRedirects(true);
            resCode = mConn.getResponseCode();
            // Any difference between the final connection URL and the requested one is taken as a
            // redirect.
            if (!mConn.getURL().toString().equals(mUri.toString()))
            {
                mNewUri = Uri.parse(mConn.getURL().toString());
            }
        }
        catch (Exception ex)
        {
            return resCode;
        }
        finally
        {
            if (mConn != null) {
                mConn.disconnect();
                mConn = null;
            }
        }
        return resCode;
    }

    /**
     * Blocks the calling thread for the HTTP probe (5 s connect timeout) and for the MediaPlayer
     * prepare. A failed prepare leaves the error state and is thrown to the caller.
     */
    public void prepare() throws IllegalStateException, IOException
    {
        mCurrentState = STATE_PREPARING;
        if (mNativePlayer)
            mCYouPlayer.prepare();
        else {
            Log.d(TAG,"prepare");
            // Only the mNewUri side effect matters here; the status code is ignored.
            doHttpRequest();
            try
            {
                mMediaPlayer.setDataSource(mContext, mNewUri);
                mMediaPlayer.prepare();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                mCurrentState = STATE_ERROR;
                // The error state is set before rethrowing, so isInPlaybackState is false for the
                // caller.
                throw e;
            }

            Log.d(TAG, "prepare ok");
        }
        // Reached only when the engine's prepare returned normally.
        mCurrentState = STATE_PREPARED;
    }

    public void prepareAsync() throws IllegalStateException
    {
        if (mNativePlayer)
            mCYouPlayer.prepareAsync();
        else {
            // The probe, the wait for releases and the MediaPlayer calls run on this thread;
            // readiness arrives later through the engine's prepared callback as MEDIA_PREPARED.
            Thread prepareThread = new Thread() {
                @Override
                public void run() {
                    Log.d(TAG,"prepareAsync");
                    doHttpRequest();
                    Log.d(TAG,"wait for "+mMediaPlayerReleasing+" players to release");
                    // Polls every 500 ms while a release on any instance is still running, and
                    // leaves without a report if this instance has been released meanwhile.
                    while (true)
                    {
                        if (mMediaPlayerReleasing != 0)
                        {
                            if (mIsCancel)
                               return;
                            try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
                        }
                        else
                            break;
                    }
                    try
                    {
                        mMediaPlayer.setDataSource(mContext, mNewUri);
                        mMediaPlayer.prepareAsync();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // A player released meanwhile reports nothing more.
                        if (!mIsCancel)
                            postMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    Log.d(TAG,"prepareAsync ok");
                }
            };
            prepareThread.start();
        }
        // Set on the caller's thread right after the thread starts; it stays PREPARING until
        // EventHandler handles MEDIA_PREPARED or MEDIA_ERROR.
        mCurrentState = STATE_PREPARING;
    }

    public int getVideoWidth()
    {
        // The size getters, getCurrentPosition and getDuration return 0 outside a playback state
        // instead of calling the engine.
        return isInPlaybackState() ? (mNativePlayer ? mCYouPlayer.getVideoWidth() : mMediaPlayer.getVideoWidth()) : 0;
    }

    public int getVideoHeight()
    {
        return isInPlaybackState() ? (mNativePlayer ? mCYouPlayer.getVideoHeight() : mMediaPlayer.getVideoHeight()) : 0;
    }

    public boolean isPlaying()
    {
        // During a live reconnect the MediaPlayer is being reset, so this reports playing rather
        // than asking it.
        return mNativePlayer ? mCYouPlayer.isPlaying() : 
               mCurrentState == STATE_LIVE_RETRYING ? true : mMediaPlayer.isPlaying();
    }

    public void seekTo(int msec)
    {
        // Seeking is ignored for live streams and outside a playback state, and an
        // IllegalStateException from the engine is swallowed.
        if (!mIsLive) {
            try {
                if (isInPlaybackState()) {
                    if (mNativePlayer)
                        mCYouPlayer.seekTo(msec);
                    else {
                        Log.d(TAG, "seekTo:"+msec);
                        mMediaPlayer.seekTo(msec);
                    }
                }
            } catch (IllegalStateException ex) {
            }
        }
    }

    public int getCurrentPosition()
    {
        return isInPlaybackState() ? (mNativePlayer ? mCYouPlayer.getCurrentPosition() : mMediaPlayer.getCurrentPosition()) : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? (mNativePlayer ? mCYouPlayer.getDuration() : mMediaPlayer.getDuration()) : 0;
    }

    public static String getVersion()
    {
        // Always comes from CYouPlayer, whichever engine an instance uses.
        return CYouPlayer.getVersion();
    }

    public void setAudioStreamType(int streamtype) {
        if (mNativePlayer)
            mCYouPlayer.setAudioStreamType(streamtype);
        else
            mMediaPlayer.setAudioStreamType(streamtype);
    }

    /**
     * MediaPlayer-side cleanup shared by stop and release; each step is skipped when there is
     * nothing to undo.
     */
    private void stopMediaPlayer()
    {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mConn != null) {
            mConn.disconnect();
            mConn = null;
        }
        if (mSurfaceHolder != null)
            mSurfaceHolder.setKeepScreenOn(false);
    }

    public void release()
    {
        // Set before anything else so the prepare and retry threads see it as early as possible
        // and stop reporting.
        mIsCancel = true;

        // The engine is released on its own thread, so this call returns at once, with the wrapper
        // already IDLE and its queue cleared.
        Thread releaseThread = new Thread() {
            public void run() {
                if (mNativePlayer) {
                    // The counters are shared by all instances, so they change only under the
                    // class lock; prepareAsync on any instance waits while they are non-zero.
                    synchronized (CYouMediaPlayer.class) { ++mCYouPlayerReleasing; }
                    mCYouPlayer.release();
                    synchronized (CYouMediaPlayer.class) { --mCYouPlayerReleasing; }
                }
                else {
                    Log.d(TAG,"release");
                    stopMediaPlayer();
                    synchronized (CYouMediaPlayer.class) { ++mMediaPlayerReleasing; }
                    mMediaPlayer.release();
                    synchronized (CYouMediaPlayer.class) { --mMediaPlayerReleasing; }
                    Log.d(TAG, "release ok");
                }
            }
        };
        releaseThread.start();

        if (mEventHandler != null)
            mEventHandler.removeCallbacksAndMessages(null);
        mCurrentState = STATE_IDLE;
    }

    public Bitmap getScreenShot()
    {
        // Only the CYouPlayer engine can take a screenshot; the MediaPlayer path always gives
        // null.
        return mNativePlayer ? mCYouPlayer.getScreenShot() : null;
    }

    /**
     * On the MediaPlayer path the engine itself is not reset here; only a probe connection is
     * closed before the state returns to IDLE.
     */
    public void reset()
    {
        if (mNativePlayer)
            mCYouPlayer.reset();
        else
        {
            if (mConn != null) {
                mConn.disconnect();
                mConn = null;
            }
        }
        if (mEventHandler != null)
            mEventHandler.removeCallbacksAndMessages(null);
        mCurrentState = STATE_IDLE;
    }

    public void setWakeMode(Context context, int mode)
    {
        if (mNativePlayer)
            mCYouPlayer.setWakeMode(context, mode);
        else
            mMediaPlayer.setWakeMode(context, mode);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mNativePlayer)
            mCYouPlayer.setScreenOnWhilePlaying(screenOn);
        else
            mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * True for PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED, LIVE_RETRYING and LIVE_RETRYED,
     * given that the chosen engine exists.
     */
    private boolean isInPlaybackState() {
        if (mNativePlayer) {
            return (mCYouPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
        } else {
            return (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
        }
    }

    /**
     * Runs on its own thread, started from the completion or error callback of a live MediaPlayer
     * stream. It reports buffering first, then probes the stream URL. A 404 or 400 answered by the
     * original URL, with no redirect, is taken to mean the live stream has ended. The error extra
     * is resCode + 7000, so 404 gives 7404 and 400 gives 7400. Any other result, including -1 from
     * a failed connection or any redirect, rebuilds the MediaPlayer on mNewUri; a rebuild that
     * throws ends the stream with error extra 0.
     */
    private void handleLiveRetry() {
        // Tells the client buffering has started, once, before the probe that may block for
        // seconds.
        if (!mIsBuffeing) {
            mIsBuffeing = true;
            postMessage(MEDIA_LOADING_PER, 0, 0);
        }

        int resCode = doHttpRequest();
        // A release during the probe stops the retry without any report.
        if (!mIsCancel) {
            boolean isNotRedirect = mUri.toString().equals(mNewUri.toString());
            if (isNotRedirect && (resCode == HttpURLConnection.HTTP_NOT_FOUND || resCode == HttpURLConnection.HTTP_BAD_REQUEST)) {
                Log.d(TAG, "live over");
                mCurrentState = STATE_ERROR;
                if (mIsBuffeing) {
                    mIsBuffeing = false;
                    postMessage(MEDIA_LOADING_PER, 100, 100);
                }
                postMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, resCode + 7000);
            } else {
                Log.d(TAG, "live retry");
                // Once this is set, every later MEDIA_PREPARED auto-starts playback instead of
                // calling the client's onPrepared. Nothing clears it.
                mIsLiveRetry = true;
                try {
                    Log.d(TAG, "reset");
                    mMediaPlayer.reset();
                    Log.d(TAG, "reset ok");
                    if (mIsCancel) return;
                    if (mSurfaceHolder != null)
                        mSurfaceHolder.setKeepScreenOn(true);
                    mMediaPlayer.setDataSource(mContext, mNewUri);
                     // Readiness comes back as MEDIA_PREPARED, which with mIsLiveRetry set
                     // restarts playback.
                     mMediaPlayer.prepareAsync();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failed reconnect ends the stream as a live-over answer does, unless the
                    // player has been released meanwhile.
                    if (mIsCancel) return;
                    mCurrentState = STATE_ERROR;
                    if (mIsBuffeing) {
                        mIsBuffeing = false;
                        postMessage(MEDIA_LOADING_PER, 100, 100);
                    }
                    postMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, 0);
                    return;
                }
                // Set only when the reconnect was issued without throwing; MEDIA_PREPARED later
                // replaces it with PREPARED.
                mCurrentState = STATE_LIVE_RETRYED;
            }
        }
    }

    /**
     * Runs on the Looper of the thread that built this object; it is the only place client
     * listeners are called.
     */
    private class EventHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case MEDIA_NOP:
                    break;
                case MEDIA_PREPARED:
                {
                    // After a live retry the player restarts itself unless the user has paused it,
                    // and the client's onPrepared is not called again.
                    int state = mCurrentState;
                    // The old state is saved first so a pause made during the reconnect is still
                    // respected.
                    mCurrentState = STATE_PREPARED;
                    if(!mNativePlayer && mIsLiveRetry) {
                        if (state != STATE_PAUSED)
                            start();
                    }
                    else {
                        if(mOnPreparedListener != null)
                            mOnPreparedListener.onPrepared(CYouMediaPlayer.this);
                    }
                    break;
                }
                case MEDIA_PLAYBACK_COMPLETE:
                {
                    // Set before calling the client, so the listener already sees the completed
                    // state.
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    if (mOnCompletionListener != null)
                        mOnCompletionListener.onCompletion(CYouMediaPlayer.this);
                    break;
                }
                case MEDIA_BUFFERING_UPDATE:
                {
                    if (mOnBufferingUpdateListener != null)
                        mOnBufferingUpdateListener.onBufferingUpdate(CYouMediaPlayer.this, msg.arg1);
                    break;
                }
                case MEDIA_SEEK_COMPLETE:
                {
                    if (mOnSeekCompleteListener != null)
                        mOnSeekCompleteListener.onSeekComplete(CYouMediaPlayer.this);
                    break;
                }
                case MEDIA_SET_VIDEO_SIZE:
                {
                    if (mOnVideoSizeChangedListener != null)
                        mOnVideoSizeChangedListener.onVideoSizeChanged(CYouMediaPlayer.this, msg.arg1, msg.arg2);
                    break;
                }
                case MEDIA_ERROR:
                {
                    // Any reported error moves to ERROR first, so start, pause, seekTo and the
                    // getters do nothing until the next prepare.
                    mCurrentState = STATE_ERROR;
                    if (mOnErrorListener != null)
                        mOnErrorListener.onError(CYouMediaPlayer.this, msg.arg1, msg.arg2);
                    break;
                }
                case MEDIA_INFO:
                {
                    if (mOnInfoListener != null)
                        mOnInfoListener.onInfo(CYouMediaPlayer.this, msg.arg1, msg.arg2);
                    break;
                }
                case MEDIA_LOADING_PER:
                {
                    if (mOnLoadingPerListener != null)
                        mOnLoadingPerListener.onLoadingPer(CYouMediaPlayer.this, msg.arg1);
                    break;
                }
            }
        }
    };

    /**
     * Called from engine, timer, prepare and retry threads; sending hands the message to the
     * handler's thread, so listeners run in posting order there.
     */
    private void postMessage(int what, int arg1, int arg2)
    {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (mEventHandler != null)
            mEventHandler.sendMessage(msg);
    }
}
