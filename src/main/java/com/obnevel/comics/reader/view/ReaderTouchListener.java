package com.obnevel.comics.reader.view;

import android.view.MotionEvent;
import android.view.View;

class ReaderTouchListener implements View.OnTouchListener {

    final LandReaderFragment fragment;

    ReaderTouchListener(LandReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every touch goes to the detector created in initBase and is always consumed.
        fragment.gestureDetector.onTouchEvent(event);
        return true;
    }
}
