// Stand-in for the obfuscated Universal Image Loader: ImageLoader, handing on to UIL 1.9.5.
package com.a.a.c;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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

	public void a(String uri, ImageAware aware, d_2 options, ImageLoadingListener listener) {
		loader.displayImage(uri, aware, options.o, listener);
	}

	public void a(String uri, ImageView view, d_2 options, ImageLoadingListener listener,
			ImageLoadingProgressListener progress) {
		loader.displayImage(uri, view, options.o, listener, progress);
	}

	/** loadImage: the listener gets the bitmap (or the failure) without a view. */
	public void a(String uri, ImageLoadingListener listener) {
		loader.loadImage(uri, listener);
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
}
