/*
 * Reads the locally stored favorite comics on an AsyncTask background thread. It hands the list to
 * the fragment's handler as a message with what 100, and that handler, not this task, updates the
 * UI.
 */
package com.obnevel.comics.my.view.favorites;

import android.os.AsyncTask;
import android.os.Message;

import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.controller.SyncController;

import java.util.List;

class FavoritesLoadTask extends AsyncTask<Void, Void, Void> {
	final FavoritesPageFragment fragment;

	FavoritesLoadTask(FavoritesPageFragment favoritesPageFragment) {
		fragment = favoritesPageFragment;
	}

	/**
	 * This returns null because the result travels only through the handler message, so
	 * onPostExecute has nothing to use.
	 */
	protected Void loadLocalFavorites(Void... arg0) {
		List<ComicsDetail> comicsList = SyncController.instance().getLocalFavoritesComics();
		Message msg = fragment.handler.obtainMessage(100, comicsList);
		fragment.handler.sendMessage(msg);
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadLocalFavorites(params);
	}

}
