/*
 * Gesture callbacks for the landscape reader's detector. Only long press is overridden, with an
 * empty body, so long presses do nothing.
 */
package com.obnevel.comics.reader.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ReaderGestureListener extends GestureDetector.SimpleOnGestureListener {

    final LandReaderFragment fragment;

    ReaderGestureListener(LandReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }
}
