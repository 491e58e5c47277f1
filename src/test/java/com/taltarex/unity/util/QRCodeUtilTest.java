/*
 * Checks that AndroidPlugin.CreateQRCode writes a 256 by 256 image to savePath that ZXing's
 * QRCodeReader decodes back to the given text, both without and with a centre icon. With an icon,
 * the plugin draws a white frame round the centre, which the test detects by sampling one pixel
 * column.
 */
package com.taltarex.unity.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taltarex.unity.plugin.AndroidPlugin;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {
	@Test
	public void createQRCodeSavesA256ImageThatDecodesToItsText() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File icon = new File(dir, "icon.png");
		// A solid red 100 by 100 PNG serves as the icon; its own red channel is high too, so only
		// the frame test distinguishes it.
		Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(icon)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// "" means no icon; both passes write to the same qr.jpg path, so the second overwrites
		// the first.
		for (String iconPath : new String[] {"", icon.getPath()}) {
			String path = new File(dir, "qr.jpg").getPath();
			JSONObject param = new JSONObject().put("savePath", path).put("text", "https://example.org/invite?id=7")
					.put("imagePath", iconPath);
			assertTrue(AndroidPlugin.CreateQRCode(param.toString()));

			Bitmap image = BitmapFactory.decodeFile(path);
			assertEquals(256, image.getWidth());
			assertEquals(256, image.getHeight());
			// ARGB ints, read row by row with stride 256, are the form RGBLuminanceSource expects.
			int[] pixels = new int[256 * 256];
			image.getPixels(pixels, 0, 256, 0, 0, 256, 256);
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(256, 256, pixels)))).getText();
			assertEquals("https://example.org/invite?id=7", text);
			// With an icon, a white frame runs round the centre (x 95 to 97 on the left).
			boolean frame = true;
			// Column 96 counts as framed only if every pixel from row 96 to row 160 has red above
			// 200. The assertion requires this only with an icon, so without one at least one dark
			// module falls in that stretch.
			for (int y = 96; y <= 160; y++)
				frame &= Color.red(pixels[y * 256 + 96]) > 200;
			assertEquals(!iconPath.isEmpty(), frame);
		}
	}
}
