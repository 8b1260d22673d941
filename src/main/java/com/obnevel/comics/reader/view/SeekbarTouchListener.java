/*
 * Consumes every touch on the view it is set on by returning true. It logs the touch and does
 * nothing more, so the view's own touch handling is not called.
 */
package com.obnevel.comics.reader.view;

import android.view.MotionEvent;
import android.view.View;

import com.obnevel.comics.base.utils.Log;

class SeekbarTouchListener implements View.OnTouchListener {

	final SeekbarFragment fragment;

	SeekbarTouchListener(SeekbarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.v(SeekbarFragment.TAG, "onTouch()");
		return true;
	}
}
