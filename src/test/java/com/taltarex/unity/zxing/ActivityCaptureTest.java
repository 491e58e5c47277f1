/*
 * Checks the QR scan round trip. AndroidPlugin.ScanQRCode starts ActivityCapture from the game
 * activity, the shadow camera feeds it NV21 preview frames, and the scanner's result is handed
 * back to the game, whose callback NativeLibrary records. A blank frame must leave scanning on. A
 * frame showing a code must finish the scanner, release the camera and report the text once. Back
 * must cancel without a callback.
 */
package com.taltarex.unity.zxing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltarex.unity.NativeLibrary;
import com.taltarex.unity.UnityPlayerActivity;
import com.taltarex.unity.plugin.AndroidPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityCaptureTest {
	static final String SCAN = "AndroidPluginCallback.JNIOnScanQRCode";

	@Test
	public void scanQRCodeReportsTheTextOfTheFirstFrameHoldingACode() throws Exception {
		// Empties the recorded native calls so that the count checked at the end covers only this
		// test.
		NativeLibrary.Clear();
		AndroidPlugin.LoadLibrary("main");
		UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

		ActivityCapture scanner = StartScanner(game);
		ShadowCamera camera = shadowOf(scanner.camera);
		// Default preview: 640x480 NV21, whose first 640*480 bytes are the luminance.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		camera.invokePreviewCallback(frame);
		assertFalse(scanner.isFinishing());
		assertFalse(camera.isReleased());

		// Dark modules become luminance 0 and light ones 255; only the first 640*480 bytes are
		// written, so the chroma bytes stay zero.
		BitMatrix code = new QRCodeWriter().encode("room 42: join", BarcodeFormat.QR_CODE, 640, 480);
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 640; x++)
				frame[y * 640 + x] = (byte) (code.get(x, y) ? 0 : 255);
		camera.invokePreviewCallback(frame);
		assertTrue(scanner.isFinishing());
		assertTrue(camera.isReleased());
		ReturnResult(game, scanner);
		assertArrayEquals(new Object[] {"room 42: join"}, NativeLibrary.Last(SCAN));

		// Back cancels: no callback.
		scanner = StartScanner(game);
		scanner.findViewById(scanner.getResources().getIdentifier("button_back", "id", scanner.getPackageName())).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
		ReturnResult(game, scanner);
		// Still one call: the cancelled scan added none to the one from the decoded frame.
		assertEquals(1, NativeLibrary.Calls(SCAN).size());
	}

	static ActivityCapture StartScanner(UnityPlayerActivity game) {
		AndroidPlugin.ScanQRCode();
		Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(ActivityCapture.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityCapture.class, intent).setup().get();
	}

	static void ReturnResult(UnityPlayerActivity game, ActivityCapture scanner) {
		ShadowActivity s = shadowOf(scanner);
		// Delivers the scanner's result to the game as Android would, then runs the main looper so
		// that work the game posts is done before the asserts.
		shadowOf(game).receiveResult(scanner.getIntent(), s.getResultCode(), s.getResultIntent());
		ShadowLooper.idleMainLooper();
	}
}
