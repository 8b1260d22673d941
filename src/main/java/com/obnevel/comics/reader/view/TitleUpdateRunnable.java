/*
 * Applies a model change to ReaderTitleFragment: pageIndex 0 updates the title and 4 refreshes the
 * tabs. Other values, a null state, or a fragment that is no longer added are ignored.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.reader.model.ReaderPageState;

class TitleUpdateRunnable implements Runnable {
	final TitleObserver observer;
	private final ReaderPageState state;
	TitleUpdateRunnable(TitleObserver observer, ReaderPageState state) {
		this.observer = observer;
		this.state = state;
	}

    @Override
    public void run() {
        Log.v(ReaderTitleFragment.TAG, "update()");
        if (state != null && observer.fragment.isAdded()) {
            if (state.pageIndex == 0) {
            		observer.fragment.updateTitle(state);
            } else if (state.pageIndex == 4) {
            		observer.fragment.refreshTabs(state);
            }
        }
    }
}
