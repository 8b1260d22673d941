/*
 * Runnable posted when a page's picture fails to load; running it hides the page-number title and
 * shows that page's error layout.
 */
package com.obnevel.comics.reader.adapter;

import android.view.View;

class ErrorShowRunnable implements Runnable {
	final ImageLoadCallback callback;
	private final PageViewHolder holder;

	ErrorShowRunnable(ImageLoadCallback callback, PageViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}
	@Override
	public void run() {
		holder.title.setVisibility(View.GONE);
		holder.errorLayout.setVisibility(View.VISIBLE);
	}
}
