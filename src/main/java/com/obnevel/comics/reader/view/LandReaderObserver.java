/*
 * Observer that LandReaderFragment registers with ReaderObservable. Each model change is posted to
 * the UI thread as a ViewUpdateTask, because the list may only be changed there.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

class LandReaderObserver extends ReaderObserver {

    final LandReaderFragment fragment;

    LandReaderObserver(LandReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModelChanged(ReaderPageState model) {
        fragment.getActivity().runOnUiThread(new ViewUpdateTask(this, model));
    }
}
