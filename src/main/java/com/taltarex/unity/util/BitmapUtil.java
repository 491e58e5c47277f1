/*
 * Decodes images from app resources, files or existing bitmaps into thumbnails of a requested
 * size, and writes bitmaps out as PNG or JPEG files or as JPEG byte arrays. For resources and
 * files, a bounds-only decode first reads the source size. FitSampleSize then picks a subsampling
 * factor from the width and height ratios, and a second decode loads the reduced bitmap. In fit
 * mode, GetAdjustWidth and GetAdjustHeight shrink one target side to keep the source aspect ratio.
 * CreateBitmap then draws the source into a new bitmap, centred and overflowing in crop mode and
 * optionally clipped to an oval. Intermediate decoded bitmaps are recycled here, while a
 * caller-supplied source bitmap is left to the caller.
 */
package com.taltarex.unity.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {
	/**
	 * Upper bound on decoded pixels (786,432) that FitSampleSize enforces after choosing its
	 * ratio-based sample size.
	 */
	private static final int MAX_IMAGE_SIZE = 1024 * 768;

	private static void FitSampleSize(BitmapFactory.Options options,
			double wr, double hr, boolean Crop) {
		int tmp = 1;

		// Crop mode takes the smaller ratio so the decoded image still covers the whole target,
		// and fit mode takes the larger so it fits inside; the cast truncates, so a ratio of 2.9
		// gives 2.
		if (Crop) {
			if (hr > wr)
				tmp = (int)wr;
			else
				tmp = (int)hr;
		} else {
			if (hr < wr)
				tmp = (int)wr;
			else
				tmp = (int)hr;
		}

		options.inSampleSize = tmp;
		// Ratios below 2, including targets larger than the source, truncate to 0 or 1 and are
		// raised to the minimum of 1.
		if (options.inSampleSize <= 1)
			options.inSampleSize = 1;

		// Step the sample size up until the decoded pixel count fits the limit
		int step = 1;

		// Each pass replaces the value outright with 2, 4, 6, 8 and so on. Example: a 3000x2000
		// source (6,000,000 pixels) fitted to 2000x2000 gives ratio 1.5 and so sample size 1; 2
		// leaves 1,500,000, still over the limit, and 4 leaves 375,000, so the loop stops at 4.
		while (options.outHeight * options.outWidth / (options.inSampleSize * options.inSampleSize) > MAX_IMAGE_SIZE) {
			options.inSampleSize = step * 2;
			step++;
		}
	}
	
	private static int GetAdjustWidth(int sw, int sh, int ow, int oh,
			double wr, double hr) {
		// A larger height ratio means the source is relatively taller, so the full target height
		// is kept and the width is scaled to match; otherwise the requested width comes back
		// unchanged.
		if (hr > wr) {
			sw = (int) (sh * 1.0 * ow / oh);
		}
		
		return sw;
	}
	
	private static int GetAdjustHeight(int sw, int sh, int ow, int oh,
			double wr, double hr) {
		// Mirror case: with a larger width ratio, keep the width and scale the height. Example: a
		// 1000x500 source into 200x200 gives wr 5 and hr 2.5, so the height becomes 200*500/1000 =
		// 100. With equal ratios neither helper changes anything.
		if (hr < wr) {
			sh = (int) (sw * 1.0 * oh / ow);
		}
		
		return sh;
	}

	/**
	 * Defaults to PNG, which is still used only when the bitmap has alpha.
	 */
	public static boolean SaveBitmap(String path, Bitmap bitmap) {
		return SaveBitmap(path, bitmap, true);
	}

	public static boolean SaveBitmap(String path, Bitmap bitmap, boolean png) {
		if (path == null || bitmap == null)
			return false;

		FileOutputStream out = null;

		try {
			File file = new File(path);

			// Any existing file at the path is removed first so the new image replaces it
			// entirely.
			if (file.exists()) {
				file.delete();
			}

			out = new FileOutputStream(file);

			// PNG is chosen only when requested and the bitmap has an alpha channel; everything
			// else becomes JPEG at quality 100, which drops transparency.
			if (png && bitmap.hasAlpha()) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}

			out.flush();
			out.close();
			return true;

		} catch (Exception e) {
			// Any failure opening, writing or closing the stream is logged and reported as false;
			// a stream that was opened is closed.
			Logger.Error("SaveBitmap error " + e.getLocalizedMessage());
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}

		return false;
	}

	/**
	 * Always encodes as JPEG quality 100, whatever the alpha. Recycling happens only after
	 * compress has written the bytes, so the returned data is unaffected, but with recycle true
	 * the caller must not draw the bitmap again.
	 */
	public static byte[] BitmapToByteArray (Bitmap image, boolean recycle) {
		byte[] data = null;
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		
		image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		
		if (recycle)
			image.recycle();
		
		data = byteArrayOutputStream.toByteArray();
		
		try {
			byteArrayOutputStream.close();
		} catch (Exception e) {
			Logger.Error("BitmapToByteArray error " + e.getLocalizedMessage());
		}

		return data;
	}

	private static Bitmap CreateBitmap(Bitmap src, int resizedWidth,
			int resizedHeight, double wr, double hr, boolean Crop, boolean clip) {
		Bitmap bitmap = null;

		// Returns null for a missing source or a non-positive size; otherwise the result is always
		// exactly resizedWidth by resizedHeight.
		if (src == null || resizedWidth <= 0 || resizedHeight <= 0)
			return bitmap;

		Bitmap.Config config;
		
		config = src.getConfig();

		// A null config falls back to ARGB_4444 so createBitmap still gets a concrete format.
		if (config == null)
			config = Bitmap.Config.ARGB_4444;
		
		bitmap = Bitmap.createBitmap(resizedWidth, resizedHeight,
				config);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		
		// The oval is inscribed in the target rectangle, so a square target yields a circle and
		// pixels outside it are left undrawn.
		if (clip) {
			final Path path = new Path();

			path.addOval(new RectF(0, 0, resizedWidth, resizedHeight),
					Path.Direction.CW);
			canvas.clipPath(path);
		}
		
		if (Crop) {
			// A relatively wider source is scaled to the full target height and centred
			// horizontally, so its sides fall outside the canvas and are cut off. Example: 400x200
			// into 100x100 gives wr 4, hr 2, tmp 200 and destination (-50, 0, 150, 100), showing
			// the middle half.
			if (wr > hr) {
				int tmp = (int) (src.getWidth() * resizedHeight * 1.0 / src
						.getHeight());
				canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(),
						src.getHeight()), new Rect((resizedWidth - tmp) / 2, 0,
						(tmp + resizedWidth) / 2, resizedHeight), paint);
			} else {
				// Otherwise the source is scaled to the full width and centred vertically,
				// trimming top and bottom.
				int tmp = (int) (src.getHeight() * resizedWidth * 1.0 / src
						.getWidth());
				canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(),
						src.getHeight()), new Rect(0, (resizedHeight - tmp) / 2,
						resizedWidth, (tmp + resizedHeight) / 2), paint);
			}
		} else {
			
			// Fit mode stretches the source over the whole target; the aspect ratio is kept only
			// because callers shrink the target beforehand.
			canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(),
					src.getHeight()), new Rect(0, 0, resizedWidth,
					resizedHeight), paint);
		}
		canvas.setBitmap(null);
		return bitmap;
	}

	public static Bitmap GetThumbnail(Resources res, int resId, int resizedWidth,
			int resizedHeight) {
		// Defaults to fit mode without oval clipping.
		return GetThumbnail(res, resId, resizedWidth, resizedHeight, false, false);
	}

	public static Bitmap GetThumbnail(Resources res, int resId, int resizedWidth,
			int resizedHeight, boolean Crop) {
		return GetThumbnail(res, resId, resizedWidth, resizedHeight, Crop, false);
	}
	
	public static Bitmap GetThumbnail(Resources res, int resId, int resizedWidth,
			int resizedHeight, boolean Crop, boolean clip) {
		Bitmap scaledBitmap = null;
		
		if (res == null || resizedWidth <= 0 || resizedHeight <= 0)
			return scaledBitmap;
		
		try {
			Bitmap temp = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			// First pass reads only the dimensions into options; decodeResource normally returns
			// null here, so the recycle is just a guard.
			options.inJustDecodeBounds = true;
			temp = BitmapFactory.decodeResource(res, resId, options);
			
			if (temp != null)
				temp.recycle();
			
			// Source-to-target ratios, e.g. a 1000x500 image for 200x200 gives wr 5 and hr 2.5.
			// They drive both the sampling and the crop or fit geometry.
			double hr = options.outHeight * 1.0 / resizedHeight;
			double wr = options.outWidth * 1.0 / resizedWidth;
			
			FitSampleSize(options, wr, hr, Crop);
			// Must be reset before the second decode, or no pixels would be loaded.
			options.inJustDecodeBounds = false;

			Bitmap srcBitmap = BitmapFactory.decodeResource(res, resId, options);

			if (srcBitmap == null)
				return scaledBitmap;
			
			// Only fit mode shrinks the target; crop mode keeps the exact requested size.
			if (!Crop) {
				resizedWidth = GetAdjustWidth(resizedWidth, resizedHeight,
						options.outWidth, options.outHeight, wr, hr);
				
				resizedHeight = GetAdjustHeight(resizedWidth, resizedHeight,
						options.outWidth, options.outHeight, wr, hr);
			}
			
			scaledBitmap = CreateBitmap(srcBitmap, resizedWidth, resizedHeight, wr, hr, Crop, clip);
			// The decoded intermediate is owned here and freed once it has been drawn.
			srcBitmap.recycle();
		} catch (OutOfMemoryError e) {
			// Only out-of-memory is caught, and it gives null, the same result as invalid input or
			// a failed decode.
			Logger.Error("GetThumbnail fail " + e.getLocalizedMessage());
			return null;
		}

		return scaledBitmap;
	}

	public static Bitmap GetThumbnail(Bitmap src, int resizedWidth,
			int resizedHeight) {
		return GetThumbnail(src, resizedWidth, resizedHeight, false, false);
	}

	public static Bitmap GetThumbnail(Bitmap src, int resizedWidth,
			int resizedHeight, boolean Crop) {
		return GetThumbnail(src, resizedWidth, resizedHeight, Crop, false);
	}
	
	public static Bitmap GetThumbnail(Bitmap src, int resizedWidth,
			int resizedHeight, boolean Crop, boolean clip) {
		Bitmap scaledBitmap = null;
		
		if (src == null || resizedWidth <= 0 || resizedHeight <= 0)
			return scaledBitmap;
		
		try {
			// No subsampling here, since the source is already in memory; unlike the decoding
			// overloads, it is never recycled, so the caller keeps ownership.
			double hr = src.getHeight() * 1.0 / resizedHeight;
			double wr = src.getWidth() * 1.0 / resizedWidth;

			if (!Crop) {
				resizedWidth = GetAdjustWidth(resizedWidth, resizedHeight,
						src.getWidth(), src.getHeight(), wr, hr);
				
				resizedHeight = GetAdjustHeight(resizedWidth, resizedHeight,
						src.getWidth(), src.getHeight(), wr, hr);
			}

			scaledBitmap = CreateBitmap(src, resizedWidth, resizedHeight, wr, hr, Crop, clip);
		} catch (OutOfMemoryError e) {
			Logger.Error("GetThumbnail fail " + e.getLocalizedMessage());
			return null;
		}

		return scaledBitmap;
	}

	public static Bitmap GetThumbnail(String file, int resizedWidth,
			int resizedHeight) {
		return GetThumbnail(file, resizedWidth, resizedHeight, false, false);
	}

	public static Bitmap GetThumbnail(String file, int resizedWidth,
			int resizedHeight, boolean Crop) {
		return GetThumbnail(file, resizedWidth, resizedHeight, Crop, false);
	}
	
	public static Bitmap GetThumbnail(String file, int resizedWidth,
			int resizedHeight, boolean Crop, boolean clip) {
		Bitmap scaledBitmap = null;

		// Besides null and empty, the literal text null is rejected as a path, along with
		// non-positive sizes.
		if (file == null || "".equals(file) || "null".equals(file) ||
			resizedWidth <= 0 || resizedHeight <= 0)
			return scaledBitmap;
		
		try {
			File fl = new File(file);
			
			// A missing file gives null without attempting a decode.
			if (!fl.exists())
				return null;
			
		} catch (Exception e) {
			Logger.Error("GetThumbnail read file fail " + e.getLocalizedMessage());
			return null;
		}

		try {
			Bitmap temp = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			options.inJustDecodeBounds = true;
			temp = BitmapFactory.decodeFile(file, options);
			
			if (temp != null)
				temp.recycle();
			
			double hr = options.outHeight * 1.0 / resizedHeight;
			double wr = options.outWidth * 1.0 / resizedWidth;
			
			FitSampleSize(options, wr, hr, Crop);
			options.inJustDecodeBounds = false;

			Bitmap srcBitmap = BitmapFactory.decodeFile(file, options);
			
			if (srcBitmap == null)
				return scaledBitmap;
			
			// Fit adjustment runs only when the decoded bounds are positive; otherwise the
			// requested size is used as is.
			if (!Crop && options.outWidth > 0 && options.outHeight > 0) {
				resizedWidth = GetAdjustWidth(resizedWidth, resizedHeight,
						options.outWidth, options.outHeight, wr, hr);
				
				resizedHeight = GetAdjustHeight(resizedWidth, resizedHeight,
						options.outWidth, options.outHeight, wr, hr);
			}
			
			scaledBitmap = CreateBitmap(srcBitmap, resizedWidth, resizedHeight, wr, hr, Crop, clip);
			
			srcBitmap.recycle();
		} catch (OutOfMemoryError e) {
			Logger.Error("GetThumbnail fail " + e.getLocalizedMessage());
			return null;
		}

		return scaledBitmap;
	}
}
