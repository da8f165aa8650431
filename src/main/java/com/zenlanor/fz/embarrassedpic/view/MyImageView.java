/*
 * update rebuilds the picture's matrix as a fit-and-centre matrix followed by zoomMatrix, which
 * holds only the user's zoom and pan, in view pixels. zoomTo and panBy change zoomMatrix, while
 * setImageDrawable and onLayout refit the picture; all of them end in update.
 */
package com.zenlanor.fz.embarrassedpic.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先按屏幕大小居中显示（缩放 1），zoomTo 以某点为中心放大或还原，
 * 放大后可用 panBy 拖动。
 */
public class MyImageView extends ImageView {

	/** The zoom a double tap goes to from the fitted size. */
	private static final float ZOOM_RATE = 2F;

	/**
	 * Scales and centres the drawable into the view; it is rebuilt from scratch on every update.
	 */
	private final Matrix baseMatrix = new Matrix();
	/**
	 * Zoom and pan applied after fitting; the identity matrix means the picture is fitted.
	 */
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch array that getScale reuses, so reading the matrix allocates nothing.
	 */
	private final float[] values = new float[9];
	private int screenHeight;

	public MyImageView(Context context) {
		this(context, null);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/** The height the picture is fitted into when the view has none yet. */
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	/** Zoom over the fitted size: 1 fitted, 2 twice as big. */
	public float getScale() {
		zoomMatrix.getValues(values);
		// Only uniform scales and translations ever enter zoomMatrix, so its x scale is the whole
		// zoom.
		return values[Matrix.MSCALE_X];
	}

	/** The zoom a double tap goes to: back to fitted when zoomed in, else twice the fitted size. */
	public float getScaleRate() {
		return getScale() > 1F ? 1F : ZOOM_RATE;
	}

	/** Zooms to scale (over the fitted size) around the point (centerX, centerY) of the view. */
	public void zoomTo(float scale, float centerX, float centerY) {
		// Ratio of the wanted zoom to the current one: 2 / 1 = 2 going in, 1 / 2 = 0.5 coming
		// back.
		float delta = scale / getScale();
		zoomMatrix.postScale(delta, delta, centerX, centerY);
		if (scale <= 1F) {
			// Going back to fitted also drops any pan, so the picture is centred again instead of
			// staying offset.
			zoomMatrix.reset();
		}
		update();
	}

	/** Moves a zoomed picture by (dx, dy) pixels; a fitted one stays. */
	public void panBy(float dx, float dy) {
		if (getScale() > 1F) {
			zoomMatrix.postTranslate(dx, dy);
			update();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor sets android:src before the fields here exist.
		if (zoomMatrix != null) {
			zoomMatrix.reset();
			update();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		update();
	}

	/** Fits the picture into the view, centred, then applies the zoom. */
	private void update() {
		Drawable drawable = getDrawable();
		int width = getWidth();
		// Before the first layout the height is 0, so the value from setScreenHeight is used
		// instead.
		int height = getHeight() > 0 ? getHeight() : screenHeight;
		baseMatrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
				&& width > 0 && height > 0) {
			// The picture fits inside both sides: 540x400 in a 1080x1920 view gives min(2, 4.8) =
			// 2, is shown at 1080x800 and is moved down (1920 - 800) / 2 = 560.
			float fit = Math.min((float) width / drawable.getIntrinsicWidth(),
					(float) height / drawable.getIntrinsicHeight());
			baseMatrix.postScale(fit, fit);
			baseMatrix.postTranslate((width - drawable.getIntrinsicWidth() * fit) / 2,
					(height - drawable.getIntrinsicHeight() * fit) / 2);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		setImageMatrix(drawMatrix);
	}
}
