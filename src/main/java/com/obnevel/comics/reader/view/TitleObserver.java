/*
 * Forwards reader model changes to ReaderTitleFragment by running a TitleUpdateRunnable through
 * the activity's runOnUiThread, so the fragment is updated on the UI thread.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

class TitleObserver extends ReaderObserver{
	final ReaderTitleFragment fragment;

	TitleObserver(ReaderTitleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onModelChanged(ReaderPageState model) {
		fragment.getActivity().runOnUiThread(
				new TitleUpdateRunnable(this, model));
	}
}
