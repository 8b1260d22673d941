/*
 * Switches the category fragment to its load-error view when run.
 */
package com.obnevel.comics.activity.comicbook;

class ClassifyErrorRunnable implements Runnable{
	final ComicClassifyFragment fragment;
	ClassifyErrorRunnable(ComicClassifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showErrorLoadView();
	}

};
