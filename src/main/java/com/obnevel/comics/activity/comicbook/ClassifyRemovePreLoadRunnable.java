/*
 * Removes the category fragment's preload placeholder when run, for example from a handler post.
 */
package com.obnevel.comics.activity.comicbook;

class ClassifyRemovePreLoadRunnable implements Runnable {
	final ComicClassifyFragment fragment;
	ClassifyRemovePreLoadRunnable(ComicClassifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.removePreLoadView();
	}
};
