/*
 * Stand-in for the outside GIF view com.widget.gif.GifView (no registry serves it): a View that
 * plays an animated GIF with android.graphics.Movie. When Movie can't decode the data, the first
 * frame is shown as a still picture.
 */
package com.widget.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

	private Movie movie;
	private Bitmap still;
	/** Playback runs this many times slower than the GIF's own timing. */
	private int delta = 1;
	private boolean playing;
	private long startTime;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws only on a software canvas.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Reads the whole GIF from the stream, so the caller may close it right after.
	 */
	public void setSrc(InputStream is) {
		byte[] data;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			data = out.toByteArray();
		} catch (IOException e) {
			data = new byte[0];
		}
		movie = Movie.decodeByteArray(data, 0, data.length);
		still = movie == null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
		requestLayout();
		invalidate();
	}

	public void setDelta(int delta) {
		this.delta = delta;
	}

	/**
	 * Starts the animation from its first frame; it loops until the view goes away.
	 */
	public void play() {
		playing = true;
		startTime = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		if (movie != null) {
			width = movie.width();
			height = movie.height();
		} else if (still != null) {
			width = still.getWidth();
			height = still.getHeight();
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			int duration = movie.duration();
			int time = 0;
			if (playing && duration > 0) {
				time = (int) ((SystemClock.uptimeMillis() - startTime) / delta % duration);
			}
			movie.setTime(time);
			movie.draw(canvas, 0, 0);
			if (playing && duration > 0) {
				invalidate();
			}
		} else if (still != null) {
			canvas.drawBitmap(still, 0, 0, null);
		}
	}
}
