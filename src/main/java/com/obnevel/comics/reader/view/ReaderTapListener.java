/*
 * Tap callbacks for the landscape reader's detector. Double taps are not handled, and every method
 * returns false.
 */
package com.obnevel.comics.reader.view;

import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obnevel.comics.reader.download.ReaderActivityListener;

class ReaderTapListener implements GestureDetector.OnDoubleTapListener {

    final LandReaderFragment fragment;

    ReaderTapListener(LandReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Runs once the detector rules out a double tap, and forwards the single tap to the activity
     * when it implements ReaderActivityListener.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ReaderActivityListener) {
            ((ReaderActivityListener) activity).onFullScreenClick();
        }
        return false;
    }
}
