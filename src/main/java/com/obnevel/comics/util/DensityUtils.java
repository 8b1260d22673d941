/*
 * Static screen and view helpers: unit and size conversions from display metrics, a device summary
 * string, bitmap copy, crop and save, reading bytes from a file or URL, and showing or hiding the
 * soft keyboard. Each method stands alone, and none keeps state.
 */
package com.obnevel.comics.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obnevel.comics.base.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DensityUtils {

	public static int dpToPx(int dp) {
		// Uses the system display density; adding 0.5 rounds to the nearest pixel. For example, 10
		// dp at density 2.75 gives 27.5 + 0.5, so 28.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/** {width, height} of the screen in px. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** Width in px of one of columns equal columns across the screen. */
	public static float getMaxWidth(int columns) {
		// For example, a screen 1080 px wide with 3 columns gives 360.
		return Resources.getSystem().getDisplayMetrics().widthPixels / (float) columns;
	}

	public static String getDeviceInfo(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", "
				+ dm.widthPixels + "x" + dm.heightPixels + ", density " + dm.density;
	}

	/** Degrees the camera preview must turn for the activity's current display rotation. */
	public static int getDisplayRotation(Activity activity) {
		// Returns (90 - rotation degrees) mod 360: 0 gives 90, 90 gives 0, 180 gives 270 and 270
		// gives 180.
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			return 0;
		case Surface.ROTATION_180:
			return 270;
		case Surface.ROTATION_270:
			return 180;
		default:
			return 90;
		}
	}

	public static Bitmap copyBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// getConfig can be null, so ARGB_8888 is used in that case; false makes the copy
		// immutable.
		return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
	}

	public static Bitmap cropBitmap(Bitmap bitmap, Rect r) {
		Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// intersect clips bounds to r. With no overlap or an empty result, the original bitmap is
		// returned. For example, a 100x100 bitmap and r (50,50,200,200) crop to 50x50 at (50,50).
		if (!bounds.intersect(r) || bounds.isEmpty()) {
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
	}

	/** Writes the bitmap to path (parent folders created); false on failure. */
	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			// If the folders can't be made, opening the stream throws and the method returns
			// false.
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 applies to lossy formats; PNG ignores it.
			return bitmap.compress(format, 90, out);
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/** Bytes of a local file or an http(s) URL, null on failure. */
	public static byte[] readBytes(String path) {
		if (path == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = path.startsWith("http://") || path.startsWith("https://") ? new URL(path).openStream()
					: new FileInputStream(path.startsWith("file://") ? path.substring(7) : path);
			return FileUtil.readAll(in);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Requests focus first, since the input method attaches to the focused view.
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
