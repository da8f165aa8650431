/*
 * Stand-in for the native video player com.mobile17173.game.media.CYouPlayer of an outside SDK (no
 * registry serves it; its native libraries are not here). Plays through android.media.MediaPlayer
 * and reports through the player's own listener interfaces. Loading progress is derived from
 * MediaPlayer's events: 0 when buffering starts, 100 when prepared or when buffering ends.
 */
package com.mobile17173.game.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CYouPlayer {

	public interface OnPreparedListener {
		void onPrepared(CYouPlayer player);
	}

	public interface OnCompletionListener {
		void onCompletion(CYouPlayer player);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(CYouPlayer player, int percent);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(CYouPlayer player);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(CYouPlayer player, int width, int height);
	}

	public interface OnErrorListener {
		boolean onError(CYouPlayer player, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(CYouPlayer player, int what, int extra);
	}

	/**
	 * Loading progress in percent; 100 means enough is loaded to play.
	 */
	public interface OnLoadingPerListener {
		void onLoadingPer(CYouPlayer player, int percent);
	}

	private final MediaPlayer player = new MediaPlayer();
	private OnPreparedListener onPreparedListener;
	private OnInfoListener onInfoListener;
	private OnLoadingPerListener onLoadingPerListener;
	private Context context;
	private Uri uri;
	/** A live stream has no timeline to seek in. */
	private boolean live;

	public CYouPlayer() {
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(CYouPlayer.this);
				}
				reportLoading(100);
			}
		});
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					reportLoading(0);
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					reportLoading(100);
				}
				return onInfoListener != null && onInfoListener.onInfo(CYouPlayer.this, what, extra);
			}
		});
	}

	private void reportLoading(int percent) {
		if (onLoadingPerListener != null) {
			onLoadingPerListener.onLoadingPer(this, percent);
		}
	}

	public static String getVersion() {
		return "MediaPlayer stand-in 1.0";
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.onCompletion(CYouPlayer.this);
			}
		});
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				listener.onBufferingUpdate(CYouPlayer.this, percent);
			}
		});
	}

	public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
		player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				listener.onSeekComplete(CYouPlayer.this);
			}
		});
	}

	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
		player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				listener.onVideoSizeChanged(CYouPlayer.this, width, height);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return listener.onError(CYouPlayer.this, what, extra);
			}
		});
	}

	public void setOnInfoListener(OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnLoadingPerListener(OnLoadingPerListener listener) {
		onLoadingPerListener = listener;
	}

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	public void setDataSource(Context context, Uri uri) throws IOException {
		setDataSource(context, uri, false);
	}

	public void setDataSource(Context context, Uri uri, boolean isLive) throws IOException {
		this.context = context;
		this.uri = uri;
		this.live = isLive;
		player.setDataSource(context, uri);
	}

	public void prepare() throws IOException {
		player.prepare();
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void stop() {
		player.stop();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void seekTo(int msec) {
		if (!live) {
			player.seekTo(msec);
		}
	}

	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public int getDuration() {
		return player.getDuration();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public void setAudioStreamType(int streamType) {
		player.setAudioStreamType(streamType);
	}

	public void setWakeMode(Context context, int mode) {
		player.setWakeMode(context, mode);
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		player.setScreenOnWhilePlaying(screenOn);
	}

	/**
	 * The frame at the current position, read from the source again; null when it can't be read.
	 */
	public Bitmap getScreenShot() {
		if (uri == null) {
			return null;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(context, uri);
			return retriever.getFrameAtTime(player.getCurrentPosition() * 1000L);
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (IOException e) {
			}
		}
	}

	public void reset() {
		player.reset();
		uri = null;
	}

	public void release() {
		player.release();
	}
}
