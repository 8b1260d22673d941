// Stand-in for the obfuscated Universal Image Loader: DisplayImageOptions.Builder.
package com.a.a.c;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class e_2 extends DisplayImageOptions.Builder {
	public e_2 a(boolean cacheInMemory) {
		cacheInMemory(cacheInMemory);
		return this;
	}

	public e_2 b(boolean reset) {
		resetViewBeforeLoading(reset);
		return this;
	}

	public e_2 c(boolean cacheOnDisk) {
		cacheOnDisk(cacheOnDisk);
		return this;
	}

	public e_2 a(int emptyUriRes) {
		showImageForEmptyUri(emptyUriRes);
		return this;
	}

	public e_2 b(int failRes) {
		showImageOnFail(failRes);
		return this;
	}

	public e_2 c(int loadingRes) {
		showImageOnLoading(loadingRes);
		return this;
	}

	public e_2 a(Bitmap.Config config) {
		bitmapConfig(config);
		return this;
	}

	public e_2 a(com.a.a.c.a.e type) {
		imageScaleType(type.real);
		return this;
	}

	public e_2 a(BitmapDisplayer displayer) {
		displayer(displayer);
		return this;
	}

	/** Extra for the downloader; an extra that is also a BitmapProcessor (com.a.a.b.a) shapes the decoded image. */
	public e_2 a(Object extra) {
		extraForDownloader(extra);
		if (extra instanceof BitmapProcessor)
			preProcessor((BitmapProcessor) extra);
		return this;
	}

	public d_2 a() {
		return new d_2(build());
	}
}
