// Stand-in for the obfuscated Universal Image Loader: ImageLoader, handing on to UIL 1.9.5.
package com.a.a.c;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

public class f_2 {
	private static final f_2 INSTANCE = new f_2();
	final ImageLoader loader = ImageLoader.getInstance();

	public static f_2 a() {
		return INSTANCE;
	}

	public void a(ImageLoaderConfiguration config) {
		loader.init(config);
	}

	public boolean b() {
		return loader.isInited();
	}

	public void a(String uri, ImageView view) {
		loader.displayImage(uri, view);
	}

	public void a(String uri, ImageView view, d_2 options) {
		loader.displayImage(uri, view, options.o);
	}

	public void a(String uri, ImageAware aware, d_2 options) {
		loader.displayImage(uri, aware, options.o);
	}

	public void a(String uri, ImageAware aware, d_2 options, com.a.a.c.f.a listener) {
		loader.displayImage(uri, aware, options.o, wrap(listener));
	}

	public void a(String uri, ImageView view, d_2 options, com.a.a.c.f.a listener,
			ImageLoadingProgressListener progress) {
		loader.displayImage(uri, view, options.o, wrap(listener), progress);
	}

	/** loadImage: the listener gets the bitmap (or the failure) without a view. */
	public void a(String uri, com.a.a.c.f.a listener) {
		loader.loadImage(uri, wrap(listener));
	}

	/** The disk cache; a(uri) gives the file the image is (or would be) kept in. */
	public Disk d() {
		return new Disk(this);
	}

	public static final class Disk {
		private final f_2 owner;

		Disk(f_2 owner) {
			this.owner = owner;
		}

		public File a(String uri) {
			return owner.loader.getDiskCache().get(uri);
		}
	}

	private static ImageLoadingListener wrap(final com.a.a.c.f.a l) {
		if (l == null)
			return null;
		return new ImageLoadingListener() {
			public void onLoadingStarted(String uri, View view) {
				l.a(uri, view);
			}

			public void onLoadingFailed(String uri, View view, FailReason reason) {
				l.a(uri, view, new com.a.a.c.a.b(reason));
			}

			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				l.a(uri, view, bitmap);
			}

			public void onLoadingCancelled(String uri, View view) {
				l.b(uri, view);
			}
		};
	}
}
