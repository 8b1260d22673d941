// Stand-in for the obfuscated Universal Image Loader: RoundedBitmapDisplayer.
package com.a.a.c.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class b extends RoundedBitmapDisplayer {
	public b(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
