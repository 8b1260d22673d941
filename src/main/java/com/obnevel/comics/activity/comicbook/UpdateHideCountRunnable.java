/*
 * Hides the update page's new-count banner; the fragment posts it 3000 ms after showing the
 * banner.
 */
package com.obnevel.comics.activity.comicbook;

import android.view.View;

class UpdateHideCountRunnable implements Runnable{
	final ComicUpdatePageFragment fragment;
	
	UpdateHideCountRunnable(ComicUpdatePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.linearUpdateCount.setVisibility(View.GONE);
	}
};
