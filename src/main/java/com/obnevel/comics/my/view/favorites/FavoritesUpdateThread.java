/*
 * Runs the sync controller's updateComic for one comic on its own thread, so the call stays off
 * the thread that starts it.
 */
package com.obnevel.comics.my.view.favorites;

import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.controller.SyncController;

class FavoritesUpdateThread extends Thread {
	private final ComicsDetail detail;
	final FavoritesPageFragment fragment;

	FavoritesUpdateThread(FavoritesPageFragment favoritesPageFragment, ComicsDetail detail) {
		fragment = favoritesPageFragment;
		this.detail = detail;
	}

	public void run() {
		SyncController.instance().updateComic(detail);
	}
}
