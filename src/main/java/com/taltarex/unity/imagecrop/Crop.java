/*
 * Builder for a crop: the source goes in as the intent's data, the output, aspect, PNG flag and
 * maximum size as extras, and start opens CropImageActivity for a result. The activity answers
 * RESULT_OK with the output, RESULT_CANCELED, or RESULT_ERROR with a Throwable under "error".
 */
package com.taltarex.unity.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class Crop {
	public static final int RESULT_ERROR = 404;
	static final String EXTRA_ERROR = "error";
	static final String EXTRA_ASPECT_X = "aspect_x";
	static final String EXTRA_ASPECT_Y = "aspect_y";
	static final String EXTRA_MAX_X = "max_x";
	static final String EXTRA_MAX_Y = "max_y";
	static final String EXTRA_AS_PNG = "as_png";

	private final Intent cropIntent = new Intent();

	private Crop(Uri source, Uri destination) {
		cropIntent.setData(source);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
	}

	public static Crop of(Uri source, Uri destination) {
		return new Crop(source, destination);
	}

	public Crop asSquare() {
		cropIntent.putExtra(EXTRA_ASPECT_X, 1);
		cropIntent.putExtra(EXTRA_ASPECT_Y, 1);
		return this;
	}

	public Crop asPng(boolean asPng) {
		cropIntent.putExtra(EXTRA_AS_PNG, asPng);
		return this;
	}

	public Crop withMaxSize(int width, int height) {
		cropIntent.putExtra(EXTRA_MAX_X, width);
		cropIntent.putExtra(EXTRA_MAX_Y, height);
		return this;
	}

	public void start(Activity activity, int requestCode) {
		cropIntent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(cropIntent, requestCode);
	}
}
