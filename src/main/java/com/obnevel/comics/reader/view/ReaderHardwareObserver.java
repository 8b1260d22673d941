/*
 * Forwards reader model changes to ReaderHardwareFragment by running a HardwareUpdateRunnable
 * through the activity's runOnUiThread, so the fragment's views are touched on the UI thread.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

class ReaderHardwareObserver extends ReaderObserver{
	final ReaderHardwareFragment fragment;

	ReaderHardwareObserver(ReaderHardwareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onModelChanged(ReaderPageState model) {
		fragment.getActivity().runOnUiThread(
				new HardwareUpdateRunnable(this, model));
	}
}
