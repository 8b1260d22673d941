package com.obnevel.comics.base.utils;

import android.os.Environment;
import android.os.StatFs;

public class SdcardUtil {

	/** Root of the external storage, null when it is not mounted. */
	public static String getSDPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** Total bytes of the file system holding path. */
	public static long getSdCardSize(String path) {
		try {
			StatFs fs = new StatFs(path);
			return fs.getBlockCountLong() * fs.getBlockSizeLong();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Free bytes of the file system holding path. */
	public static long getAvailaleSize(String path) {
		try {
			StatFs fs = new StatFs(path);
			return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
		} catch (Exception e) {
			return 0;
		}
	}
}
