/*
 * UI-thread step that refreshes the chapter list only for events with pageIndex 4 and retryCount
 * STATE_LOADED. It does so only while the fragment is still added.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.model.ReaderPageState;

class ChapterSelectRunnable implements Runnable {
	final ChapterObserver observer;
	private final ReaderPageState event;

	ChapterSelectRunnable(ChapterObserver observer, ReaderPageState event) {
		this.observer = observer;
		this.event = event;
	}

	@Override
	public void run() {
		if (event != null && observer.fragment.isAdded()) {
			if (event.pageIndex == 4) {
				if (event.retryCount == ReaderPageState.STATE_LOADED) {
					observer.fragment.refreshChapters(event);
				}
			}
		}
	}
}
