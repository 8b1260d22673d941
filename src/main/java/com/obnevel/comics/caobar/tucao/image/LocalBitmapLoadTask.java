/*
 * Shows an image file from a local path in an ImageView, sharing an LRU memory cache of bitmaps
 * keyed by the path. load() serves a cached, unrecycled bitmap synchronously. Otherwise it runs
 * the task on the fixed executor, where decodeFile builds a drawable with Drawable.createFromPath
 * and caches its bitmap. onPostExecute then sets the drawable on the view.
 */
package com.obnevel.comics.caobar.tucao.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.obnevel.comics.util.ThreadPoolManager;

import java.util.concurrent.ExecutorService;

public class LocalBitmapLoadTask extends AsyncTask {

	private ImageView imageView;

	private ExecutorService executor;

	private LruMemoryCache cache;

	public LocalBitmapLoadTask(ImageView imageView, LruMemoryCache cache) {
		this.imageView = imageView;
		this.executor = ThreadPoolManager.getInstance().getFixedExecutor();
		this.cache = cache;
	}

	protected Drawable decodeFile(String... params) {
		Drawable drawable = null;
		// A null or empty path skips decoding, so a null drawable is returned and the view is
		// cleared.
		if (!TextUtils.isEmpty(params[0])) {
			drawable = Drawable.createFromPath(params[0]);
			if(drawable != null){
				// The cast assumes the file decodes to a BitmapDrawable. Its bitmap is cached
				// under the path so that the next load for that path is served without a
				// background task.
				Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
				if(bitmap != null){
					cache.put(params[0], bitmap);
				}
			}
		}
		return drawable;
	}

	protected void showDrawable(Drawable result) {
		imageView.setImageDrawable(result);
	}

	public void load(final String url) {
		Bitmap bitmap = cache.get(url);
		// A recycled bitmap cannot be drawn, so it counts as a miss and the file is decoded again.
		if (bitmap == null || bitmap.isRecycled()) {
			this.executeOnExecutor(this.executor, new String[] { url });
		}else{
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return decodeFile((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showDrawable((Drawable) result);
	}
}
