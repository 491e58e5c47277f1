/*
 * Runs the crop screen end to end. The game asks AndroidPlugin.CropImage for a crop, the intent it
 * starts builds CropImageActivity, and the test optionally zooms and taps a button. The activity's
 * result is then handed back to the game, and the JSON the game sends through JNIOnCropImage is
 * read from the NativeLibrary record. Every crop writes to out.png in the cache directory with
 * limits of 200 by 300 and PNG output.
 */
package com.taltarex.unity.imagecrop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.taltarex.unity.NativeLibrary;
import com.taltarex.unity.UnityPlayerActivity;
import com.taltarex.unity.plugin.AndroidPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {
	UnityPlayerActivity game;
	File out;

	@Before
	public void setUp() {
		NativeLibrary.Clear();
		AndroidPlugin.LoadLibrary("main");
		game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		out = new File(game.getCacheDir(), "out.png");
	}

	static void Idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Crops src as the game does, zooms by zoom, taps button (or none) and returns the OnCropImage JSON. */
	JSONObject Crop(File src, float zoom, String button) throws Exception {
		// Crop depends on Open: the captured startActivityForResult gives both the intent that
		// builds the crop screen and the request that receiveResult must answer later.
		ShadowActivity.IntentForResult started = Open(src);
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
		// With a null button nothing is tapped and the screen is left to finish on its own, as the
		// unreadable-source case expects.
		if (button != null) {
			CropImageView view = crop.findViewById(Id(crop, "crop_image"));
			view.zoomTo(zoom, view.getWidth() / 2f, view.getHeight() / 2f);
			crop.findViewById(Id(crop, button)).performClick();
		}
		// Waits up to 500 rounds of 10 ms, about five seconds, idling the main looper each round
		// until the crop screen is finishing.
		for (int i = 0; i < 500 && !crop.isFinishing(); i++) {
			Thread.sleep(10);
			Idle();
		}
		// Returns the crop screen's result code and intent to the game as the system would. This
		// is what makes the game report JNIOnCropImage.
		shadowOf(game).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		Idle();
		return new JSONObject((String) NativeLibrary.Last("AndroidPluginCallback.JNIOnCropImage")[0]);
	}

	/** Asks for a crop of src as the game does and returns the crop screen's start. */
	ShadowActivity.IntentForResult Open(File src) throws Exception {
		// maxWidth 200 and maxHeight 300 bound the saved image, which is why the Done test expects
		// 200 by 200.
		AndroidPlugin.CropImage(new JSONObject().put("sourcePath", src.getPath())
				.put("savePath", out.getPath()).put("isPng", true)
				.put("maxWidth", 200).put("maxHeight", 300).toString());
		Idle();
		return shadowOf(game).getNextStartedActivityForResult();
	}

	File Write(String name, byte[] bytes) throws Exception {
		File file = new File(game.getCacheDir(), name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	static byte[] Png(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	static int Id(CropImageActivity crop, String name) {
		return crop.getResources().getIdentifier(name, "id", crop.getPackageName());
	}

	@Test
	public void DoneWritesTheHighlightedSquare() throws Exception {
		Bitmap image = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		// The 600 by 400 source is zoomed by 2, and the expected output is a square of 200 by 200.
		// That is the largest square within the 200 wide by 300 high limit.
		assertEquals(1, Crop(Write("src.png", Png(image)), 2f, "btn_done").getInt("result"));
		byte[] bytes = Files.readAllBytes(out.toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals(200, saved.getWidth());
		assertEquals(200, saved.getHeight());
	}

	@Test
	public void UntouchedCropLiesInsideThePicture() throws Exception {
		for (int[] size : new int[][] { { 800, 400 }, { 300, 500 } }) {
			Bitmap image = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
			CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
					Open(Write("src.png", Png(image))).intent).setup().get();
			CropImageView view = crop.findViewById(Id(crop, "crop_image"));
			// ratio is the source width over the width of the bitmap the view shows. It lets
			// GetCropRect map view coordinates back to source pixels; for example, an 800-wide
			// source shown as a 400-wide bitmap gives 2.
			float ratio = (float) size[0] / ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
			Rect rect = view.GetCropRect(ratio);
			assertTrue(rect.toString(), rect.left >= 0 && rect.top >= 0 && rect.right <= size[0] && rect.bottom <= size[1]);
			// The untouched crop should span the shorter side within one pixel: 400 for 800 by
			// 400, and 300 for 300 by 500.
			assertEquals(Math.min(size[0], size[1]), rect.width(), 1);
		}
	}

	@Test
	public void CancelReportsNoResult() throws Exception {
		Bitmap image = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		JSONObject json = Crop(Write("src.png", Png(image)), 1f, "btn_cancel");
		assertEquals(0, json.getInt("result"));
		assertFalse(json.has("error"));
		// Cancel gives result 0, no error key and no output file.
		assertFalse(out.exists());
	}

	@Test
	public void UnreadableSourceReportsError() throws Exception {
		// The source file does not exist. The error text is expected to name it.
		JSONObject json = Crop(new File(game.getCacheDir(), "missing.png"), 1f, null);
		assertEquals(0, json.getInt("result"));
		assertTrue(json.getString("error").contains("missing.png"));
	}
}
