// Stand-in for the obfuscated Universal Image Loader: DefaultConfigurationFactory.
package com.a.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class a_2 {
	public static com.a.a.c.d.b a(Context context) {
		return new com.a.a.c.d.b(new BaseImageDownloader(context));
	}
}
