// Stand-in for the obfuscated Universal Image Loader: LruMemoryCache.
package com.a.a.a.b.a;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class a extends LruMemoryCache {
	public a(int maxBytes) {
		super(maxBytes);
	}

	public boolean a(String key, Bitmap bitmap) {
		return put(key, bitmap);
	}

	public Bitmap a(String key) {
		return get(key);
	}
}
