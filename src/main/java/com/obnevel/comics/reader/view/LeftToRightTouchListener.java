/*
 * Passes each touch on an adapter page to the fragment's gesture detector. Returning true consumes
 * the event, so the view's own onTouchEvent is not called.
 */
package com.obnevel.comics.reader.view;

import android.view.MotionEvent;
import android.view.View;

class LeftToRightTouchListener implements View.OnTouchListener {
    final LeftToRightFragment fragment;

    LeftToRightTouchListener(LeftToRightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.gestureDetector.onTouchEvent(event);
        return true;
    }
}
