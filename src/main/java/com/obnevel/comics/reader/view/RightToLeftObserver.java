/*
 * Takes reader model changes from the shared observable and reposts each one as a
 * RightToLeftUpdateRunnable on the activity's UI thread, where the list can be updated.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

class RightToLeftObserver extends ReaderObserver {
	final RightToLeftFragment fragment;
	RightToLeftObserver(RightToLeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onModelChanged(ReaderPageState state) {
		fragment.getActivity().runOnUiThread(new RightToLeftUpdateRunnable(this, state));
	}
}
