/*
 * Runs on the UI thread for each model change and updates the front page only when the page index
 * equals 5. It shows the previous-chapter hint if the controller has one, otherwise the book
 * intro.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.model.ReaderPageState;

class FrontPageUpdater implements Runnable {

    final FrontPageObserver observer;

    private final ReaderPageState state;

    FrontPageUpdater(FrontPageObserver observer, ReaderPageState state) {
        this.observer = observer;
        this.state = state;
    }

    @Override
    public void run() {
        if (5 == state.pageIndex) {
            if (ReaderController.getInstance().hasPreviousChapter()) {
                observer.fragment.showHint();
            } else {
                observer.fragment.showIntro();
            }
        }
    }
}
