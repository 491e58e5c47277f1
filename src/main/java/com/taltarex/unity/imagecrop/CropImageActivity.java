/*
 * The crop screen. It shows the source, sampled down to fit the screen, under the square
 * highlight of CropImageView. Cancel returns RESULT_CANCELED. Done decodes the highlighted region
 * from the full source on a worker thread, scales it down to the maximum size, saves it to the
 * output and returns RESULT_OK; any failure, also an unreadable source, returns
 * Crop.RESULT_ERROR with the Throwable under "error".
 */
package com.taltarex.unity.imagecrop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import com.taltarex.unity.YLActivity;
import com.taltarex.unity.util.BitmapUtil;
import com.taltarex.unity.util.Logger;

import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
	private CropImageView cropView;
	private Uri sourceUri;
	private Uri saveUri;
	private int maxX;
	private int maxY;
	private boolean isPng;
	// Source pixels per pixel of the shown bitmap
	private float sampleRatio;
	/**
	 * Set true by OnDone and never cleared in this class; volatile, so isSaving sees the write
	 * from whichever thread calls it.
	 */
	private volatile boolean saving;

	public boolean isSaving() {
		return saving;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(YLActivity.GetIdentifier("activity_crop", "layout"));
		cropView = (CropImageView) findViewById(YLActivity.GetIdentifier("crop_image", "id"));
		findViewById(YLActivity.GetIdentifier("btn_cancel", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(YLActivity.GetIdentifier("btn_done", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnDone();
			}
		});

		Intent intent = getIntent();
		sourceUri = intent.getData();
		saveUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Both limits default to 0 when the extra is absent; Save divides them by the crop side,
		// so a caller sets them with withMaxSize.
		maxX = intent.getIntExtra(Crop.EXTRA_MAX_X, 0);
		maxY = intent.getIntExtra(Crop.EXTRA_MAX_Y, 0);
		isPng = intent.getBooleanExtra(Crop.EXTRA_AS_PNG, false);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the size into outWidth and outHeight and returns no
			// bitmap, so nothing large is loaded yet.
			options.inJustDecodeBounds = true;
			Decode(options);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
			options.inSampleSize = 1;
			// Doubles the sample size until the longer side fits the screen's longer side. For a
			// 4000x3000 source on a 1920-pixel screen: 4000 > 1920, then 2000 > 1920, then 1000
			// fits, so inSampleSize is 4.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide)
				options.inSampleSize *= 2;
			// Read before the full decode, which reuses the same options object and may rewrite
			// its out fields.
			int sourceWidth = options.outWidth;
			options.inJustDecodeBounds = false;
			Bitmap bitmap = Decode(options);
			if (bitmap == null)
				throw new IOException(getString(YLActivity.GetIdentifier("crop__pick_error", "string")));
			// The ratio is measured from the decoded width rather than taken from inSampleSize. In
			// the example above it is 4000 / 1000 = 4.0, and GetCropRect multiplies view
			// coordinates by it to reach source pixels.
			sampleRatio = (float) sourceWidth / bitmap.getWidth();
			cropView.setImageBitmap(bitmap);
		} catch (Throwable e) {
			SetError(e);
			finish();
		}
	}

	private Bitmap Decode(BitmapFactory.Options options) throws IOException {
		// Each call opens a fresh stream because the bounds pass has already consumed the previous
		// one; try-with-resources closes it.
		try (InputStream in = getContentResolver().openInputStream(sourceUri)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	private void OnDone() {
		saving = true;
		// The dialog is indeterminate and cannot be cancelled, so the user cannot act on the
		// screen while the worker thread saves.
		final ProgressDialog dialog = ProgressDialog.show(this,
				getString(YLActivity.GetIdentifier("crop__saving", "string")),
				getString(YLActivity.GetIdentifier("crop__wait", "string")), true, false);
		// The rectangle is taken on the UI thread, before the thread starts, so the worker never
		// touches the view.
		final Rect rect = cropView.GetCropRect(sampleRatio);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Save(rect);
					// The result is set on the worker thread; either this or SetError's result is
					// in place before finish is posted.
					setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, saveUri));
				} catch (Throwable e) {
					SetError(e);
				}
				// Runs after success and after failure alike, so the dialog is always dismissed
				// and the activity always finishes.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						finish();
					}
				});
			}
		}).start();
	}

	private void Save(Rect rect) throws IOException {
		Bitmap region;
		try (InputStream in = getContentResolver().openInputStream(sourceUri)) {
			// Only the rectangle is decoded from the full source, so the crop keeps source
			// resolution without loading the whole image.
			region = BitmapRegionDecoder.newInstance(in, false).decodeRegion(rect, new BitmapFactory.Options());
		}
		// The highlight is square, but GetCropRect truncates, so one side may be a pixel longer
		int side = Math.min(region.getWidth(), region.getHeight());
		// Capped at 1, so the crop is never enlarged. For a 1000-pixel side and a 512x512 maximum:
		// min(1, 0.512, 0.512) = 0.512.
		float scale = Math.min(1f, Math.min((float) maxX / side, (float) maxY / side));
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		Bitmap bitmap = Bitmap.createBitmap(region, 0, 0, side, side, matrix, true);
		// The output is written through its path, so it must name a file location.
		if (!BitmapUtil.SaveBitmap(saveUri.getPath(), bitmap, isPng))
			throw new IOException("cannot write " + saveUri);
	}

	private void SetError(Throwable e) {
		// The Throwable travels to the caller as a Serializable extra.
		Logger.Error("CropImageActivity " + e);
		setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
	}
}
