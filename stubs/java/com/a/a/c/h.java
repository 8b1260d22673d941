// Stand-in for the obfuscated Universal Image Loader: ImageLoaderConfiguration.Builder.
package com.a.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h extends ImageLoaderConfiguration.Builder {
	public h(Context context) {
		super(context);
	}

	public h a(int threads) {
		threadPoolSize(threads);
		return this;
	}

	public h b(int priority) {
		threadPriority(priority);
		return this;
	}

	public h c(int memoryBytes) {
		memoryCacheSize(memoryBytes);
		return this;
	}

	public h d(int diskBytes) {
		diskCacheSize(diskBytes);
		return this;
	}

	public h a(MemoryCache cache) {
		memoryCache(cache);
		return this;
	}

	public h a(FileNameGenerator names) {
		diskCacheFileNameGenerator(names);
		return this;
	}

	public h a(com.a.a.c.a.h order) {
		tasksProcessingOrder(order.real);
		return this;
	}

	public h a(DiskCache cache) {
		diskCache(cache);
		return this;
	}

	public ImageLoaderConfiguration a() {
		return build();
	}
}
