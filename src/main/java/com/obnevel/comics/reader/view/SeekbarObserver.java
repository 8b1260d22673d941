/*
 * Reposts each reader model change to the activity's UI thread as a SeekbarUpdateRunnable for
 * SeekbarFragment.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

class SeekbarObserver extends ReaderObserver {
	final SeekbarFragment fragment;

	SeekbarObserver(SeekbarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onModelChanged(ReaderPageState state) {

		fragment.getActivity().runOnUiThread(new SeekbarUpdateRunnable(this, state));

	}
}
