/*
 * Forwards a single tap on a LandReaderFragment to its host activity's onFullScreenClick, but only
 * when that activity implements ReaderActivityListener; a null activity fails the instanceof test
 * and the tap is dropped.
 */
package com.obnevel.comics.reader.view;

import android.support.v4.app.FragmentActivity;

import com.obnevel.comics.reader.download.ReaderActivityListener;
import com.obnevel.comics.widget.SingleTapListener;

class ReaderActivityCallback implements SingleTapListener {
    final LandReaderFragment fragment;

    ReaderActivityCallback(LandReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleTap() {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ReaderActivityListener) {
            ((ReaderActivityListener) activity).onFullScreenClick();
        }
    }
}
