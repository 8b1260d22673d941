/*
 * Reposts each reader model change to the fragment's activity UI thread as a StateChangeRunnable,
 * because the handling it triggers changes view visibility and text.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

class ReaderStateObserver extends ReaderObserver {
    final LastPageFragment fragment;

    ReaderStateObserver(LastPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModelChanged(ReaderPageState event) {
        fragment.getActivity().runOnUiThread(new StateChangeRunnable(this, event));
    }
}
