/*
 * Keeps the total given at construction and, when run, passes data.count to the update page's
 * showPrompt, which decides what the banner shows.
 */
package com.obnevel.comics.activity.comicbook;

import com.obnevel.comics.core.mapping.MapTotal;

/**
 * Passes the new-comic total to the update page's prompt.
 */
class UpdateTotalRunnable implements Runnable {
	private final MapTotal total;
	final ComicUpdatePageFragment fragment;

	UpdateTotalRunnable(ComicUpdatePageFragment fragment, MapTotal total) {
		this.fragment = fragment;
		this.total = total;
	}

	@Override
	public void run() {
		// A response without data leaves the count unchanged.
		if (total.data != null) {
			fragment.showPrompt(total.data.count);
		}
	}
};
