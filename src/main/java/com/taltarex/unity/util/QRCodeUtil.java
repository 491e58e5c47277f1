/*
 * Renders text as a 256x256 black-and-white QR code bitmap, optionally with a 64x64 icon placed in
 * the centre inside a white frame. The public overloads load the icon from a drawable resource or
 * a file path through BitmapUtil.GetThumbnail and pass it to the private renderer. They recycle
 * the icon afterwards, because the renderer has copied its pixels into an array. Encoding uses
 * UTF-8 and the highest error-correction level, and any encoding failure is logged and yields
 * null.
 */
package com.taltarex.unity.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.taltarex.unity.YLActivity;

import java.util.Hashtable;

public class QRCodeUtil {
	// 图片大小
	private static final int IMAGE_WIDTH = 256;
	private static final int IMAGE_HEIGHT = 256;

	// 图标大小
	private static final int ICON_WIDTH = 64;
	private static final int ICON_HEIGHT = 64;

	// 图标框
	private static final int FRAME_WIDTH = 2;

	public static Bitmap CreateQRImage(String content, int iconId) {
		if (content == null) {
			return null;
		}

		// The icon is fitted, not cropped, so a non-square drawable comes back smaller than 64 on
		// one side.
		Bitmap icon = BitmapUtil.GetThumbnail(
				YLActivity.GetInstance().getResources(), iconId, ICON_WIDTH,
				ICON_HEIGHT, false);

		Bitmap qrImage = CreateQRImage(content, icon);

		if (icon != null) {
			// The icon was created only for this call, so it is freed once its pixels have been
			// copied.
			icon.recycle();
		}

		return qrImage;
	}

	/**
	 * 将位图绘制到二维码上
	 */
	private static Bitmap CreateQRImage(String content, Bitmap icon) {

		if (content == null) {
			return null;
		}

		try {

			int[][] iconPixels = null;

			if (icon != null) {
				Bitmap scaledBitmap;

				if (icon.getWidth() != ICON_WIDTH
						|| icon.getHeight() != ICON_HEIGHT) {
					scaledBitmap = BitmapUtil.GetThumbnail(icon, ICON_WIDTH,
							ICON_HEIGHT, false);
				} else
					scaledBitmap = icon;

				// A second fit-mode pass does not force 64x64 either: only the copied area is
				// filled, and entries beyond the scaled width or height stay 0, a fully
				// transparent pixel.
				iconPixels = new int[ICON_WIDTH][ICON_HEIGHT];
				for (int x = 0; x < scaledBitmap.getWidth(); x++) {
					for (int y = 0; y < scaledBitmap.getHeight(); y++) {
						iconPixels[x][y] = scaledBitmap.getPixel(x, y);
					}
				}

				// Only the extra thumbnail is freed here; the passed icon belongs to the public
				// caller.
				if (scaledBitmap != icon) {
					scaledBitmap.recycle();
				}
			}

			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();

			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Level H lets a QR code recover from roughly 30% damaged modules, which leaves room
			// for the icon and frame that overwrite the centre.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

			BitMatrix matrix = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, IMAGE_WIDTH, IMAGE_HEIGHT, hints);

			// Row-major ARGB buffer indexed y * 256 + x, matching the stride passed to setPixels.
			int[] pixels = new int[IMAGE_WIDTH * IMAGE_HEIGHT];

			for (int y = 0; y < IMAGE_HEIGHT; y++) {
				for (int x = 0; x < IMAGE_WIDTH; x++) {

					if (iconPixels == null) {
						pixels[y * IMAGE_WIDTH + x] = matrix.get(x, y) ? Color.BLACK
								: Color.WHITE;

					} else if (x > (IMAGE_WIDTH - ICON_WIDTH) / 2
							&& x < (IMAGE_WIDTH + ICON_WIDTH) / 2
							&& y > (IMAGE_HEIGHT - ICON_HEIGHT) / 2
							&& y < (IMAGE_HEIGHT + ICON_HEIGHT) / 2) {

						// The icon area uses strict bounds, x and y from 97 to 159, so 63 pixels
						// each way; iconPixels is read at offsets 1 to 63, and its first row and
						// column are never shown.
						pixels[y * IMAGE_WIDTH + x] = iconPixels[x
								- (IMAGE_WIDTH - ICON_WIDTH) / 2][y
								- (IMAGE_HEIGHT - ICON_HEIGHT) / 2];

					} else if ((x > (IMAGE_WIDTH - ICON_WIDTH) / 2 - FRAME_WIDTH
							&& x < (IMAGE_WIDTH - ICON_WIDTH) / 2 + FRAME_WIDTH
							&& y > (IMAGE_HEIGHT - ICON_HEIGHT) / 2 - FRAME_WIDTH
							&& y < (IMAGE_HEIGHT + ICON_HEIGHT) / 2 + FRAME_WIDTH)

							|| x > (IMAGE_WIDTH + ICON_WIDTH) / 2 - FRAME_WIDTH
							&& x < (IMAGE_WIDTH + ICON_WIDTH) / 2 + FRAME_WIDTH
							&& y > (IMAGE_HEIGHT - ICON_HEIGHT) / 2 - FRAME_WIDTH
							&& y < (IMAGE_HEIGHT + ICON_HEIGHT) / 2 + FRAME_WIDTH

							|| x > (IMAGE_WIDTH - ICON_WIDTH) / 2 - FRAME_WIDTH
							&& x < (IMAGE_WIDTH + ICON_WIDTH) / 2 + FRAME_WIDTH
							&& y > (IMAGE_HEIGHT - ICON_HEIGHT) / 2 - FRAME_WIDTH
							&& y < (IMAGE_HEIGHT - ICON_HEIGHT) / 2 + FRAME_WIDTH

							|| x > (IMAGE_WIDTH - ICON_WIDTH) / 2 - FRAME_WIDTH
							&& x < (IMAGE_WIDTH + ICON_WIDTH) / 2 + FRAME_WIDTH
							&& y > (IMAGE_HEIGHT + ICON_HEIGHT) / 2 - FRAME_WIDTH
							&& y < (IMAGE_HEIGHT + ICON_HEIGHT) / 2 + FRAME_WIDTH) {

						// Each of the four bands is 3 pixels thick around an icon edge, e.g. x
						// from 95 to 97 on the left; && binds tighter than ||, so each band's four
						// tests group correctly. Pixels inside the icon area were already taken by
						// the branch above, leaving a 2-pixel white frame.
						pixels[y * IMAGE_WIDTH + x] = Color.WHITE;

					} else {
						pixels[y * IMAGE_WIDTH + x] = matrix.get(x, y) ? Color.BLACK
								: Color.WHITE;
					}

				}
			}

			Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, IMAGE_WIDTH, 0, 0, IMAGE_WIDTH,
					IMAGE_HEIGHT);
			return bitmap;

		} catch (Exception e) {
			// Covers ZXing failures such as a WriterException for content too long at level H; the
			// caller gets null.
			Logger.Error("QRCodeUtil.CreateQRImage " + e.getMessage());
		}

		return null;
	}

	public static Bitmap CreateQRImage(String content, String iconPath) {

		if (content == null) {
			return null;
		}

		// GetThumbnail returns null for a missing or invalid path, and then a plain QR code
		// without an icon is produced.
		Bitmap icon = BitmapUtil.GetThumbnail(iconPath, ICON_WIDTH, ICON_HEIGHT,
				false);

		Bitmap qrImage = CreateQRImage(content, icon);

		if (icon != null) {
			icon.recycle();
		}

		return qrImage;
	}

}
