/*
 * Posted with a delay after the banner appears; it only sets the layout to GONE, so running it
 * again changes nothing.
 */
package com.obnevel.comics.activity.comicbook;

import android.view.View;

/**
 * Hides the 国漫 page's update-count banner.
 */
class UpdateCountRunnable implements Runnable {
	final ComicCNComicsPageFragment fragment;

	UpdateCountRunnable(ComicCNComicsPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.mLinearUpdateCount.setVisibility(View.GONE);
	}
};
