// Stand-in for the obfuscated Universal Image Loader: ImageLoadingListener.
package com.a.a.c.f;

import android.graphics.Bitmap;
import android.view.View;

public interface a {
	void a(String imageUri, View view);

	void a(String imageUri, View view, Bitmap loadedImage);

	void a(String imageUri, View view, com.a.a.c.a.b failReason);

	void b(String imageUri, View view);
}
