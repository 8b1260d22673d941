/*
 * Applies a model change to SeekbarFragment: pageIndex 4 updates layer visibility, and 2 or 8 call
 * onReaderStateUpdated. Any other value, a null state or a fragment no longer added is dropped.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.reader.model.ReaderPageState;

class SeekbarUpdateRunnable implements Runnable {

	final SeekbarObserver observer;

	private final ReaderPageState state;

	SeekbarUpdateRunnable(SeekbarObserver observer, ReaderPageState state) {
		this.observer = observer;
		this.state = state;
	}

	@Override
	public void run() {
		Log.v(SeekbarFragment.TAG, "update()");
		if (state != null && observer.fragment.isAdded()) {
			if (state.pageIndex == 4) {
				observer.fragment.updateLayerVisibility(state);
			} else if (state.pageIndex == 2 || state.pageIndex == 8) {
				observer.fragment.onReaderStateUpdated(state);
			}
		}
	}
}
