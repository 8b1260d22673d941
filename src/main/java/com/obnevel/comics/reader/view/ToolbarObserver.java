/*
 * Reposts each reader model change to the activity's UI thread as a ToolbarUpdateRunnable for
 * ReaderToolbarFragment.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

class ToolbarObserver extends ReaderObserver {
	final ReaderToolbarFragment fragment;
	ToolbarObserver(ReaderToolbarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onModelChanged(ReaderPageState state) {
		fragment.getActivity().runOnUiThread(new ToolbarUpdateRunnable(this, state));
	}
}
