/*
 * LoaderManager callback for the download detail rows.
 */
package com.obnevel.comics.activity.shelf.adapter;

import com.obnevel.comics.core.manage.loader.LoaderManager;

/** Redraws the download detail rows once a resumed chapter is queued. */
class LoaderStartCallback implements LoaderManager.StartTaskCallback {
	final DownloadStateListener outer;

	LoaderStartCallback(DownloadStateListener listener) {
		outer = listener;
	}

	@Override
	public void onStartTaskCallback() {
		// Goes through the listener's own outer reference to call notifyDataSetChanged, which
		// makes every visible row rebind.
		outer.outer.notifyDataSetChanged();
	}
}
