// Stand-in for the reader's obfuscated image extra: carries a page's ImageParam and cuts out the half it names.
package com.a.a.b;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.obnevel.manhuaserver.spider.image.ImageParam;

public class a implements BitmapProcessor {
	private volatile ImageParam param;

	public a(Context context) {
	}

	public void a(ImageParam param) {
		this.param = param;
	}

	/** Part -1 keeps the left half, 1 the right half, 0 the whole picture. */
	public Bitmap process(Bitmap bitmap) {
		ImageParam p = param;
		int part = p == null ? 0 : p.getPart();
		if (part == 0 || bitmap.getWidth() < 2)
			return bitmap;
		int half = bitmap.getWidth() / 2;
		Bitmap cut = Bitmap.createBitmap(bitmap, part < 0 ? 0 : half, 0, half, bitmap.getHeight());
		if (cut != bitmap)
			bitmap.recycle();
		return cut;
	}
}
