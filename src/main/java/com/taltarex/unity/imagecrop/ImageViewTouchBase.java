/*
 * An ImageView that shows its bitmap centred and scaled to cover the view's centred square through
 * a base matrix, which follows the view's size, and keeps the user's pan and zoom in a second
 * matrix applied after it.
 */
package com.taltarex.unity.imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class ImageViewTouchBase extends ImageView {
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];
	private Bitmap bitmap;
	private Runnable moveRunnable;

	public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
		suppMatrix.reset();
		UpdateBaseMatrix();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		UpdateBaseMatrix();
	}

	// Scales the bitmap to cover the centred square of side min(width, height) and centres it
	private void UpdateBaseMatrix() {
		baseMatrix.reset();
		if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
			float length = Math.min(getWidth(), getHeight());
			float scale = Math.max(length / bitmap.getWidth(), length / bitmap.getHeight());
			baseMatrix.setScale(scale, scale);
			baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
					(getHeight() - bitmap.getHeight() * scale) / 2f);
		}
		setImageMatrix(getImageViewMatrix());
	}

	public Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	// The bitmap's bounds on the view, or null without a bitmap
	public RectF getImageBitmapRect() {
		if (bitmap == null)
			return null;
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		return rect;
	}

	// The user's zoom on top of the base scale
	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	public void move(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	// Moves by (dx, dy) evenly over durationMs, one step per frame
	public void move(final float dx, final float dy, final float durationMs) {
		clearTransform();
		final long start = SystemClock.uptimeMillis();
		moveRunnable = new Runnable() {
			private float movedX, movedY;

			@Override
			public void run() {
				float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / durationMs);
				move(dx * t - movedX, dy * t - movedY);
				movedX = dx * t;
				movedY = dy * t;
				if (t < 1f)
					postOnAnimation(this);
			}
		};
		post(moveRunnable);
	}

	// Stops an animated move that is still running
	public void clearTransform() {
		if (moveRunnable != null) {
			removeCallbacks(moveRunnable);
			moveRunnable = null;
		}
	}
}
