/*
 * Double-tap listener for the left-to-right reader. Double taps are left unconsumed. A confirmed
 * single tap is forwarded to the host activity's no-argument onFullScreenClick, but only when that
 * activity implements ReaderActivityListener.
 */
package com.obnevel.comics.reader.view;

import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obnevel.comics.reader.download.ReaderActivityListener;

class LeftToRightDoubleTapListener implements GestureDetector.OnDoubleTapListener {

	final LeftToRightFragment fragment;

	LeftToRightDoubleTapListener(LeftToRightFragment fragment) {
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

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		FragmentActivity activity = fragment.getActivity();
		// instanceof is false for null, so this test also skips the call when the fragment has no
		// activity.
		if (activity instanceof ReaderActivityListener) {
			((ReaderActivityListener) activity).onFullScreenClick();
		}

		return false;
	}

}
