/*
 * UI-thread step that hands reader state changes with pageIndex 0 or 4 to ReaderHelpFragment. It
 * does so only while the fragment is added and the event is non-null; anything else is ignored
 * after logging.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.reader.model.ReaderPageState;

class HelpUpdateRunnable implements Runnable{
	final HelpObserver observer;
	private final ReaderPageState event;
	
	HelpUpdateRunnable(HelpObserver observer, ReaderPageState event){
		this.observer = observer;
		this.event = event;
	}

	@Override
	public void run() {
		Log.v(ReaderHelpFragment.TAG, "update()");
		if (event != null && observer.fragment.isAdded()) {
			if (event.pageIndex == 0 || event.pageIndex == 4) {
				observer.fragment.onReaderStateChange(event);
			}
		}
	}
	
}
