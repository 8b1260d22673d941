/*
 * Decodes picture files in three ways: size only, scaled to a view's width, or re-encoded as JPEG
 * bytes.
 */
package com.obnevel.comics.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtil {

	/** {width, height} of the picture file without decoding it. */
	public static Point getPictureSize(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only decoding allocates no bitmap; it fills outWidth and outHeight, or leaves
		// them at -1 when the file can't be decoded.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return new Point(opts.outWidth, opts.outHeight);
	}

	/** Decodes the file scaled down to about the size of the target view (or the screen). */
	public static Bitmap loadBitmap(String path, ImageView target) {
		Point size = getPictureSize(path);
		int want = target != null && target.getWidth() > 0 ? target.getWidth()
				: target != null ? target.getResources().getDisplayMetrics().widthPixels : 720;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		// Doubles the sample size while the halved width still reaches the wanted width. For
		// example, a picture 3000 px wide with 720 wanted: 1500 and 750 pass, 375 stops, so a
		// sample size of 4 gives a bitmap 750 px wide.
		while (size.x / (opts.inSampleSize * 2) >= want) {
			opts.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(path, opts);
	}

	/** JPEG bytes of an image file, null when the file is null, missing or not an image. */
	public static byte[] compressToJpegBytes(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		// The decoded bitmap is freed once the JPEG bytes have been written.
		bitmap.recycle();
		return out.toByteArray();
	}
}
