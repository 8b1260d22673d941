/*
 * Measures and deletes folders of picture files. Sizes come from a recursive walk of the tree and
 * are converted to MB for display. Deletion walks the tree the same way, clearing each folder's
 * contents before the folder itself. getDownloadDir picks the base folder for downloaded chapters
 * and ends a non-null result with a slash, so paths can be built by plain joining.
 */
package com.obnevel.comics.util;

import android.content.Context;
import android.text.TextUtils;

import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.manage.PreferenceManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * Sizes and clean-up of the picture folders. Downloaded chapters live in
 * <download dir>/<comicId>/<sourceName>/<chapterIndex>/; pages cached by the reader in the reader
 * folder (per comic in <reader dir>/<comicId>/<sourceName>/).
 */
public class CacheUtil {

	public static float roundToOneDecimal(float value) {
		// Takes the BigDecimal of the float's exact value and rounds it half up to one place; for
		// example, 2.25f gives 2.3.
		return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	public static float bytesToMB(float bytes) {
		return bytes / (1024f * 1024f);
	}

	public static String formatFloat(float value, String format) {
		// Locale.US keeps a dot as the decimal mark whatever the device language.
		return String.format(Locale.US, format, value);
	}

	/** Bytes of a file or of everything under a folder. */
	public static long getFileSize(String path) {
		return path == null ? 0 : size(new File(path));
	}

	/** MB taken by the downloaded pictures. */
	public static float getReaderCacheSizeMB(Context context) {
		return bytesToMB(getFileSize(getDownloadDir()));
	}

	/** MB of one downloaded chapter. */
	public static float getChapterCacheSize(LoaderModel model) {
		if (model == null || model.chapter == null) {
			return 0;
		}
		return bytesToMB(getFileSize(getDownloadDir() + model.comicId + "/" + model.sourceName + "/"
				+ model.chapter.index));
	}

	/** Deletes the reader's cached pages of one comic source. */
	public static void clearComicCache(int comicId, String sourceName) {
		String dir = StoragePaths.getImageReaderTmpDir();
		if (dir != null && sourceName != null) {
			delete(new File(dir + comicId + "/" + sourceName));
		}
	}

	/** Deletes the reader's cached pages; with images also the image-loader disc cache. */
	public static void clearCache(boolean images) {
		String dir = StoragePaths.getImageReaderTmpDir();
		if (dir != null) {
			deleteChildren(new File(dir));
		}
		if (images && StoragePaths.getImageDir() != null) {
			deleteChildren(new File(StoragePaths.getImageDir()));
		}
	}

	public static String getDownloadDir() {
		String path = PreferenceManager.getDownloadPath();
		// Falls back from the saved setting to the external download dir and then to the internal
		// one, each used only when the one before is empty.
		if (TextUtils.isEmpty(path)) {
			path = StoragePaths.getExtImageDownloadDir();
			if (TextUtils.isEmpty(path)) {
				path = StoragePaths.getImageDownloadDir();
			}
		}
		return path == null || path.endsWith("/") ? path : path + "/";
	}

	/**
	 * A missing path is neither a file nor a listable folder, so it counts as 0 bytes.
	 */
	private static long size(File f) {
		if (f.isFile()) {
			return f.length();
		}
		long total = 0;
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				total += size(c);
			}
		}
		return total;
	}

	private static void deleteChildren(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
	}

	private static void delete(File f) {
		// Deletes the contents first, because File.delete fails on a folder that is not empty; on
		// a plain file, listFiles returns null and only the file itself is deleted.
		deleteChildren(f);
		f.delete();
	}
}
