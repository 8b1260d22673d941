// Stand-in for the obfuscated Universal Image Loader: ImageScaleType.
package com.a.a.c.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum e {
	EXACTLY(ImageScaleType.EXACTLY);

	public final ImageScaleType real;

	e(ImageScaleType real) {
		this.real = real;
	}
}
