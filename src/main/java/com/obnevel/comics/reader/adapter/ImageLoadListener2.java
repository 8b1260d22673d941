package com.obnevel.comics.reader.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.obnevel.manhuaserver.spider.image.ImageParam;

/**
 * Display listener for one page. It shows the page number while loading, hides it and fits the
 * bitmap on success, and shows the error layout on failure.
 */
class ImageLoadListener2 implements com.a.a.c.f.a {
	final VerticalPageAdapter adapter;
	private final PageViewHolder holder;
	private final ImageParam param;

	ImageLoadListener2(VerticalPageAdapter adapter, PageViewHolder holder, ImageParam param) {
		this.adapter = adapter;
		this.holder = holder;
		this.param = param;
	}

	@Override
	public void a(String imageUri, View view) {
		holder.title.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		holder.title.setVisibility(View.GONE);
		holder.errorLayout.setVisibility(View.GONE);

		// With a null view or bitmap the page stays blank, with no error shown.
		if (holder.photoView != null && loadedImage != null) {
			adapter.fitBitmap(loadedImage, holder.photoView, param.getPart());
		}
	}

	@Override
	public void a(String imageUri, View view, com.a.a.c.a.b failReason) {
		this.holder.title.setVisibility(View.GONE);
		this.holder.errorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
