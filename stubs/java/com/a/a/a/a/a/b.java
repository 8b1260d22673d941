// Stand-in for the obfuscated Universal Image Loader: a disk cache on a directory (UnlimitedDiskCache).
package com.a.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class b extends UnlimitedDiskCache {
	public b(File dir) {
		super(dir);
	}
}
