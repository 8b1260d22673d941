/*
 * Redraws ChapterListFragment's list when its onStartTaskCallback fires after a paused row is
 * resumed, so the row shows its new state.
 */
package com.obnevel.comics.activity.comicchapter;

import com.obnevel.comics.core.manage.loader.LoaderManager.StartTaskCallback;

class ChapterListRefreshCallback implements StartTaskCallback {
	
	final ChapterListFragment fragment ;
	
	ChapterListRefreshCallback(ChapterListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStartTaskCallback() {
		fragment.adapter.notifyDataSetChanged();
	}

}
