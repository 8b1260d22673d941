/*
 * UI-thread step that passes reader state changes with pageIndex 0, 2 or 8 to
 * ReaderHardwareFragment while it is still added; other values are dropped.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.reader.model.ReaderPageState;

class HardwareUpdateRunnable implements Runnable{
	final ReaderHardwareObserver observer;
	private final ReaderPageState event;
	
	HardwareUpdateRunnable(ReaderHardwareObserver observer, ReaderPageState event){
		this.observer = observer;
		this.event = event;
	}

	@Override
	public void run() {
		Log.v(ReaderHardwareFragment.TAG, "update()");
		// A null event or a detached fragment ends the step after logging.
		if (event != null && observer.fragment.isAdded()) {
			if (event.pageIndex == 2 || event.pageIndex == 8) {
				observer.fragment.onReaderStateChange(event);
			}
			if (event.pageIndex == 0) {
				observer.fragment.onReaderStateChange(event);
			}
		}
	}
	
}
