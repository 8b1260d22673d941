// Stand-in for the obfuscated Universal Image Loader: ImageDownloader.
package com.a.a.c.d;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class b {
	private final ImageDownloader real;

	public b(ImageDownloader real) {
		this.real = real;
	}

	public InputStream a(String uri, Object extra) throws IOException {
		return real.getStream(uri, extra);
	}
}
