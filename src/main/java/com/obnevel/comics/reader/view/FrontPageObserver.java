/*
 * Observer that FrontPageFragment registers with ReaderObservable. Each model change is posted to
 * the UI thread as a FrontPageUpdater, because views may only be changed there.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

class FrontPageObserver extends ReaderObserver {

    final FrontPageFragment fragment;

    FrontPageObserver(FrontPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModelChanged(ReaderPageState state) {
        fragment.getActivity().runOnUiThread(new FrontPageUpdater(this, state));
    }
}
