/*
 * Image loader callback tied to one page's view holder and ImageParam. The holder's title and
 * error views are toggled at each loading stage. On success, the bitmap goes to the adapter's
 * fitBitmap together with the param's part, and the adapter decides how to place it.
 */
package com.obnevel.comics.reader.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obnevel.manhuaserver.spider.image.ImageParam;

/**
 * Display listener for one page. It shows the page number while loading, hides it and fits the
 * bitmap on success, and shows the error layout on failure.
 */
class PageDisplayListener implements ImageLoadingListener {
	final VerticalPageAdapter adapter;
	private final PageViewHolder holder;
	private final ImageParam param;

	PageDisplayListener(VerticalPageAdapter adapter, PageViewHolder holder, ImageParam param) {
		this.adapter = adapter;
		this.holder = holder;
		this.param = param;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The title is made visible while loading, so the page is not blank during the load.
		holder.title.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.title.setVisibility(View.GONE);
		// The error layout is hidden on success as well, so a page that failed earlier and then
		// loads no longer shows the error.
		holder.errorLayout.setVisibility(View.GONE);

		// With a null view or bitmap the page stays blank, with no error shown.
		if (holder.photoView != null && loadedImage != null) {
			adapter.fitBitmap(loadedImage, holder.photoView, param.getPart());
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The title is hidden too, so the error layout is the only indicator left on a failed
		// page.
		this.holder.title.setVisibility(View.GONE);
		this.holder.errorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
