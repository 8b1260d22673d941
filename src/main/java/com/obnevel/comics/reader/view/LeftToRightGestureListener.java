/*
 * Gesture listener for the left-to-right reader. It overrides only long press, with an empty body,
 * so long presses do nothing.
 */
package com.obnevel.comics.reader.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LeftToRightGestureListener extends GestureDetector.SimpleOnGestureListener {

	final LeftToRightFragment fragment;

	LeftToRightGestureListener(LeftToRightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

}
