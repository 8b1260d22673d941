/*
 * Shows a bitmap for a URL in an ImageView, backed by a shared LRU memory cache keyed by the URL.
 * The caller invokes load(). On a cache hit the bitmap is set at once on the calling thread.
 * Otherwise the task runs on the cached executor: doInBackground decodes through BitmapUtil and
 * stores the result in the cache, and onPostExecute sets it on the view.
 */
package com.obnevel.comics.caobar.tucao.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.obnevel.comics.util.BitmapUtil;
import com.obnevel.comics.util.ThreadPoolManager;

public class BitmapLoadTask extends AsyncTask {

	private ImageView imageView;

	private LruMemoryCache cache;

	public BitmapLoadTask(ImageView imageView, LruMemoryCache cache) {
		this.imageView = imageView;
		this.cache = cache;
	}

	protected Bitmap decodeBitmap(String... params) {
		String key = params[0];
		Bitmap bitmap = BitmapUtil.loadBitmap(params[0], imageView);
		// A null result is not cached, so a later load for the same URL tries again, while
		// onPostExecute still passes null on and clears the view.
		if (bitmap != null) {
			cache.put(key, bitmap);
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void load(final String url) {
		Bitmap bitmap = cache.get(url);
		// A recycled bitmap can no longer be drawn, so it is treated like a cache miss and decoded
		// again.
		if (bitmap == null || bitmap.isRecycled()) {
			// An AsyncTask instance can execute only once, so each instance serves a single load()
			// that misses the cache.
			this.executeOnExecutor(ThreadPoolManager.getInstance()
					.getCachedExecutor(), new String[] { url });
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return decodeBitmap((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}

}
