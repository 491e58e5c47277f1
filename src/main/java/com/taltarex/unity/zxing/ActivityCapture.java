/*
 * QR code scanner started by AndroidPlugin.ScanQRCode: it shows the camera preview on
 * preview_view and decodes each preview frame (its Y plane) with the zxing QR code reader. The
 * first frame holding a code ends the activity with RESULT_OK and the text in the extra "result";
 * the back button, or a camera that cannot be opened, ends it with RESULT_CANCELED.
 */
package com.taltarex.unity.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taltarex.unity.util.Logger;

public class ActivityCapture extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	Camera camera;
	private Camera.Size previewSize;
	private SurfaceHolder surfaceHolder;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getResources().getIdentifier("activity_qrcode_capture", "layout", getPackageName()));
		SurfaceView preview = (SurfaceView) findViewById(getResources().getIdentifier("preview_view", "id", getPackageName()));
		preview.getHolder().addCallback(this);

		findViewById(getResources().getIdentifier("button_back", "id", getPackageName()))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(RESULT_CANCELED);
						finish();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			camera = Camera.open();
			previewSize = camera.getParameters().getPreviewSize();
			camera.setPreviewCallback(this);
			StartPreview();
		} catch (Exception e) {
			Logger.Error("ActivityCapture.onResume " + e);
			ReleaseCamera();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onPause() {
		ReleaseCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		try {
			StartPreview();
		} catch (Exception e) {
			Logger.Error("ActivityCapture.surfaceCreated " + e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (camera == null) {
			return;
		}

		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
					previewSize.width, previewSize.height, 0, 0,
					previewSize.width, previewSize.height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));

			ReleaseCamera();
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// No QR code in this frame: keep scanning.
		} finally {
			reader.reset();
		}
	}

	// Both the camera (opened in onResume) and the surface (created later) must exist.
	private void StartPreview() throws Exception {
		if (camera != null && surfaceHolder != null) {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		}
	}

	private void ReleaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
