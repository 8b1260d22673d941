/*
 * Forwards a single tap on the scrolling list to the host activity's no-argument
 * onFullScreenClick. It does nothing when there is no activity or the activity does not implement
 * ReaderActivityListener.
 */
package com.obnevel.comics.reader.view;

import android.support.v4.app.FragmentActivity;

import com.obnevel.comics.reader.download.ReaderActivityListener;
import com.obnevel.comics.widget.SingleTapListener;

class RightToLeftSingleTapListener implements SingleTapListener {

	final RightToLeftFragment fragment;

	RightToLeftSingleTapListener(RightToLeftFragment fragment) {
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
