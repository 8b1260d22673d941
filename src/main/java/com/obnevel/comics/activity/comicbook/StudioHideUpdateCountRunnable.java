/*
 * Hides the studio fragment's new-count banner when run, for example from a delayed handler post.
 */
package com.obnevel.comics.activity.comicbook;

import android.view.View;

class StudioHideUpdateCountRunnable implements Runnable {
	final ComicStudioPageFragment fragment;

	StudioHideUpdateCountRunnable(ComicStudioPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.mLinearUpdateCount.setVisibility(View.GONE);
	}
};
