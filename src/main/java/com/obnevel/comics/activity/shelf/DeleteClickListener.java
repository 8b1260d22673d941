/*
 * Click handler for the delete button of the download detail list.
 */
package com.obnevel.comics.activity.shelf;

import android.view.View;

import com.obnevel.comics.core.controller.DownloadDetailController;

/** Deletes the checked chapters of the download detail list (action 5). */
class DeleteClickListener implements View.OnClickListener {
	final DownloadDetailControlFragment fragment;

	DeleteClickListener(DownloadDetailControlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The fragment's shared state object is reused: its action is overwritten just before the
		// broadcast, so a later read sees whatever action was set after this one.
		fragment.state.setAction(5);
		DownloadDetailController.instance().notifyDownloadObservers(fragment.state);
	}
}
