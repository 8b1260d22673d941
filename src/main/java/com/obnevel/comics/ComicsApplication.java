/*
 * Sets up process-wide state when the app process starts: onCreate stores the context in two
 * static holders, loads the signed-in user, configures the Universal Image Loader singleton and
 * settles the download directory, in that order. The image loader's memory cache is sized from the
 * device's per-app memory class, and a disk cache is added only when an image directory is
 * available. The download directory is written to preferences only when none is stored yet, so
 * later launches keep the first choice.
 */
package com.obnevel.comics;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.obnevel.comics.base.AppContext;
import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;

import java.io.File;

public class ComicsApplication extends Application {
	/**
	 * Used only as the log tag for the cache-size and init messages.
	 */
	private static String TAG = ComicsApplication.class.getSimpleName();

	private static Context appContext;
	/**
	 * Thread count shared by both image loader configurations in initImageLoader.
	 */
	private static int threadPoolSize = 3;

	/**
	 * Returns the per-app heap limit in megabytes from ActivityManager ("activity" is the system
	 * service name); any exception yields 0, which computeCacheSize then raises to its 1 MB floor.
	 */
	private static int getMemoryClass(Context context) {
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
			int i = activityManager.getMemoryClass();
			return i;
		} catch (Exception e) {
		}
		return 0;
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Prefers the external image download dir and records the path type as extra; an empty
	 * external path falls back to the internal dir with type inner.
	 */
	private void setupDownloadPath() {
		if (!TextUtils.isEmpty(PreferenceManager.getDownloadPath())) {
			Log.i("download", "download path:" + PreferenceManager.getDownloadPath());
		} else {
			String downloadpath = StoragePaths.getExtImageDownloadDir();
			if (!TextUtils.isEmpty(downloadpath)) {
				PreferenceManager.setDownloadPath(downloadpath);
				PreferenceManager.setDownloadPathType_extra();
				Log.i("download", "download extra path:" + downloadpath);
			} else {
				PreferenceManager.setDownloadPath(StoragePaths.getImageDownloadDir());
				PreferenceManager.setDownloadPathType_inner();
				Log.i("download", "download inner path:" + StoragePaths.getImageDownloadDir());
			}
		}
	}

	/**
	 * Cache is 3% of the memory class in bytes, clamped to 1 MB..3 MB. Example: class 64 gives
	 * 67,108,864 bytes, times 0.03 rounds to 2,013,266, kept as is; class 128 gives 4,026,532, cut
	 * to 3,145,728.
	 */
	private int computeCacheSize() {
	    long totalMem = getMemoryClass(this) * 1024 * 1024;
	    int cacheSize = (int) Math.round(0.03 * totalMem);
	    int max = 3 * 1024 * 1024;
	    int min = 1 * 1024 * 1024;
		Log.d(TAG, "getCacheSize totalMem:" + totalMem + " cacheSize:" + cacheSize + " max:" + max + " min:" + min);
		if (cacheSize > max)
			cacheSize = max;
		if (cacheSize < min)
			cacheSize = min;
		return cacheSize;
	}

	/**
	 * The disk-cached branch runs only if the singleton is not yet initialised.
	 */
	public void initImageLoader() {
	    int cacheSize = computeCacheSize();
		String path = StoragePaths.getImageDir();
		ImageLoaderConfiguration.Builder defaultConfig;
		// With no image dir, the configuration is applied without the file-based argument. It is
		// applied even if ImageLoader.getInstance().isInited() already returns true.
		if (path == null) {
			defaultConfig = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(threadPoolSize)
					.threadPriority(4).memoryCache(new LruMemoryCache(cacheSize))
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.FIFO).memoryCacheSize(cacheSize);
			ImageLoader.getInstance().init(defaultConfig.build());
		} else if (!ImageLoader.getInstance().isInited()) {
			Log.d(TAG, "init ImageLoader getCacheSize:" + cacheSize);
			defaultConfig = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCacheSize(cacheSize)
					.threadPoolSize(threadPoolSize).threadPriority(4)
					.memoryCache(new LruMemoryCache(cacheSize)).diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.FIFO)
					.diskCache(new UnlimitedDiskCache(new File(path)))
					.diskCacheSize(209715200);
			ImageLoader.getInstance().init(defaultConfig.build());
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.init(this);
		// getAppContext returns null until this assignment runs.
		appContext = this;
		// Loads the signed-in user, whose id names the per-user preference file read at start.
		UserManager.instance().getUserInfo();
		initImageLoader();
		setupDownloadPath();
	}
}
