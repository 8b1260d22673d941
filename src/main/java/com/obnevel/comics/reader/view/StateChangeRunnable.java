/*
 * Runs on the UI thread for each model change and reacts only when pageIndex is 6: it shows the
 * rating page if the reader controller reports a next chapter and the last page otherwise.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.model.ReaderPageState;

class StateChangeRunnable implements java.lang.Runnable {
    private final ReaderPageState event;
    final ReaderStateObserver observer;

    StateChangeRunnable(ReaderStateObserver observer, ReaderPageState event) {
        this.observer = observer;
        this.event = event;
    }

    @Override
    public void run() {
        if (6 == event.pageIndex) {
            if (ReaderController.getInstance().hasNextChapter()) {
                observer.fragment.showRatingPage();
            } else {
                observer.fragment.showLastPage();
            }
        }
    }
}
