// Stand-in for the obfuscated Universal Image Loader: ImageDownloader.Scheme.
package com.a.a.c.d;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

public enum c {
	FILE(ImageDownloader.Scheme.FILE);

	private final ImageDownloader.Scheme real;

	c(ImageDownloader.Scheme real) {
		this.real = real;
	}

	public String b(String path) {
		return real.wrap(path);
	}
}
