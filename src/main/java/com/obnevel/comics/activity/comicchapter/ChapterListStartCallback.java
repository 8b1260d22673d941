/*
 * Clears ChapterListFragment's adapter selection when the callback passed to ChapterController's
 * startDownload fires.
 */
package com.obnevel.comics.activity.comicchapter;

import com.obnevel.comics.core.manage.loader.LoaderManager.StartTaskCallback;

class ChapterListStartCallback implements StartTaskCallback {
	
	final ChapterListFragment fragment ;
	
	ChapterListStartCallback(ChapterListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStartTaskCallback() {
		fragment.adapter.clearSelection();
	}

}
