/*
 * Loads GIF bytes for a URL off the UI thread, optionally through a ByteCache, and turns them into
 * a GifDrawable for an ImageView. load() blanks the view, then runs the task on the executor from
 * getSingleExecutor(). doInBackground fetches the bytes with loadBytes and decodes them in
 * decodeGif. onPostExecute sets the drawable, which is null if anything failed.
 */
package com.obnevel.comics.caobar.tucao.image;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obnevel.comics.util.DensityUtils;
import com.obnevel.comics.util.ThreadPoolManager;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import pl.droidsonroids.gif.GifDrawable;

public class GifLoadTask extends AsyncTask {

	private ImageView imageView;
	
	private ExecutorService executor;
	
	private ByteCache cache;

	public GifLoadTask(ImageView imageView, ByteCache cache) {
		this.imageView = imageView;
		this.executor = ThreadPoolManager.getInstance().getSingleExecutor();
		this.cache = cache;
	}
	
	
	/**
	 * Without a cache the bytes are read on every call. With a cache, a miss reads the bytes,
	 * stores them under the URL and takes the stored entry back out of the cache.
	 */
	private byte[] loadBytes(String url) {
		byte[] bytes = null;
		if(this.cache == null){
			bytes = DensityUtils.readBytes(url);
		}else{
			bytes = cache.get(url);
			if(bytes == null){
				cache.put(url, DensityUtils.readBytes(url));
				bytes = cache.get(url);
			}
		}
		return bytes;
	}

	protected Drawable decodeGif(String... params) {
		GifDrawable gifDrawable = null;
		// A null or empty URL skips loading and returns null, which clears the view in
		// onPostExecute.
		if(!TextUtils.isEmpty(params[0])){
			try {
				byte[] bytes = loadBytes(params[0]);
				if(bytes != null){
					gifDrawable = new GifDrawable(bytes);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gifDrawable;
	}

	protected void showGif(Drawable result) {
		imageView.setImageDrawable(result);
	}
	
	public void load(final String url){
		// The view is blanked first so that a previous image does not stay visible while the new
		// GIF is being fetched.
		imageView.setImageDrawable(null);
		this.executeOnExecutor(this.executor, new String[]{url});
	}

	@Override
	protected Object doInBackground(Object... params) {
		return decodeGif((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		 showGif((Drawable)result); 
	}
}
