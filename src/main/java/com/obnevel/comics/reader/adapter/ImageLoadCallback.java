/*
 * Receives the load outcome for one page's picture and passes it to the adapter's handler for view
 * work. Success posts a RetryLoadRunnable that displays the file at the given path with this
 * page's ImageParam; failure posts an ErrorShowRunnable; start and waiting events are ignored.
 */
package com.obnevel.comics.reader.adapter;

import com.obnevel.comics.reader.controller.ImageLoadListener;
import com.obnevel.manhuaserver.spider.image.ImageParam;

class ImageLoadCallback implements ImageLoadListener {
	final VerticalPageAdapter adapter;
	private final PageViewHolder holder;
	private final ImageParam param;

	ImageLoadCallback(VerticalPageAdapter adapter, PageViewHolder holder, ImageParam param) {
		this.adapter = adapter;
		this.holder = holder;
		this.param = param;
	}

	@Override
	public void onStart(String url) {
	}


	@Override
	public void onSuccess(String url, final String path) {
		adapter.handler.post(new RetryLoadRunnable(this, holder, path, param));
	}


	@Override
	public void onWaiting(String url) {}

	@Override
	public void onFailed(String url) {
		adapter.handler.post(new ErrorShowRunnable(this, holder));
	}
	
}
