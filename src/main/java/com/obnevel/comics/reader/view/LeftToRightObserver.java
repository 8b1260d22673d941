/*
 * Takes reader model changes from the shared observable and reposts each one as a
 * LeftToRightUpdateRunnable on the activity's UI thread. The fragment's views are then updated
 * there, whichever thread sent the notification.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

class LeftToRightObserver extends ReaderObserver {
    final LeftToRightFragment fragment;

    LeftToRightObserver(LeftToRightFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onModelChanged(ReaderPageState state) {
		fragment.getActivity().runOnUiThread(new LeftToRightUpdateRunnable(this, state));
	}
}
