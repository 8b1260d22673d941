// Stand-in for the obfuscated Universal Image Loader: SimpleImageLoadingListener.
package com.a.a.c.f;

import android.graphics.Bitmap;
import android.view.View;

public class c implements a {
	public void a(String imageUri, View view) {
	}

	public void a(String imageUri, View view, Bitmap loadedImage) {
	}

	public void a(String imageUri, View view, com.a.a.c.a.b failReason) {
	}

	public void b(String imageUri, View view) {
	}
}
