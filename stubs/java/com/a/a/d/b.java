// Stand-in for the obfuscated Universal Image Loader: IoUtils.
package com.a.a.d;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class b {
	public static boolean a(InputStream in, OutputStream out, c listener, int bufferSize) throws IOException {
		return IoUtils.copyStream(in, out, listener, bufferSize);
	}

	public static void a(Closeable closeable) {
		IoUtils.closeSilently(closeable);
	}
}
