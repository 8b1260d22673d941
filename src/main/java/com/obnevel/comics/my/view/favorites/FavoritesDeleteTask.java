/*
 * Removes one comic from the local collections and asks the sync controller to delete it remotely.
 * It then broadcasts the new local collection count through LocalBroadcastManager so that a menu
 * tip can update. It reads the fragment's collectionsDao, so that DAO must be set before the task
 * runs.
 */
package com.obnevel.comics.my.view.favorites;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.controller.SyncController;

import java.util.ArrayList;
import java.util.List;

class FavoritesDeleteTask implements Runnable {
	private final ComicsDetail detail;
	final FavoritesPageFragment fragment;

	FavoritesDeleteTask(FavoritesPageFragment favoritesPageFragment, ComicsDetail detail) {
		fragment = favoritesPageFragment;
		this.detail = detail;
	}

	public void run() {
		List<Integer> comicsidList = new ArrayList<Integer>();
		comicsidList.add(detail.id);
		fragment.collectionsDao.deleteSelectCollections(comicsidList);
		// The count is taken after the local delete, so if the comic was one of 5 stored, total is
		// 4 and the tip text becomes "4".
		int total = fragment.collectionsDao.getCollectionsSize();

		// The same single-id list goes to the remote delete, so local and remote removals cover
		// the same comic.
		SyncController.instance().deleteRemoteCollections(comicsidList);
		Intent intent = new Intent();
		intent.setAction("ui.menu.tip.change");
		intent.putExtra("moduleId", 200);
		intent.putExtra("tipText", String.valueOf(total));
		LocalBroadcastManager.getInstance(ComicsApplication.getAppContext()).sendBroadcast(intent);
	}
}
