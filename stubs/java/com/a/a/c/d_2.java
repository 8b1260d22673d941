// Stand-in for the obfuscated Universal Image Loader: DisplayImageOptions.
package com.a.a.c;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {
	final DisplayImageOptions o;

	d_2(DisplayImageOptions o) {
		this.o = o;
	}

	/** The extra handed to the downloader (e_2.a(Object)). */
	public Object n() {
		return o.getExtraForDownloader();
	}
}
