/*
 * Routes one model change to ReaderToolbarFragment by state.pageIndex: 0 to onReaderStateChanged,
 * 1 to handlePageChange with only state.loadedPages, 3 to applyReaderState and 4 to
 * refreshLightAndProgress. Other codes, a null state, or a fragment that is no longer added are
 * ignored.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.reader.model.ReaderPageState;

class ToolbarUpdateRunnable implements Runnable {

	final ToolbarObserver observer;

	private final ReaderPageState state;

	ToolbarUpdateRunnable(ToolbarObserver observer, ReaderPageState state) {
		this.observer = observer;
		this.state = state;
	}

	@Override
	public void run() {
		Log.v(ReaderToolbarFragment.TAG, "update()");
		if (state != null && observer.fragment.isAdded()) {
			if (state.pageIndex == 0) {
				observer.fragment.onReaderStateChanged(state);
			} else if (state.pageIndex == 1) {
				observer.fragment.handlePageChange(state.loadedPages);
			} else if (state.pageIndex == 3) {
				observer.fragment.applyReaderState(state);
			} else if (state.pageIndex == 4) {
				observer.fragment.refreshLightAndProgress(state);
			}
		}
	}
}
