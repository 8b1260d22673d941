/*
 * Forwards reader model changes to ReaderHelpFragment by wrapping them in HelpUpdateRunnable and
 * running that through the activity's runOnUiThread, so the fragment is touched on the UI thread.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

class HelpObserver extends ReaderObserver{
	final ReaderHelpFragment fragment;

	HelpObserver(ReaderHelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onModelChanged(ReaderPageState model) {
		fragment.getActivity().runOnUiThread(
				new HelpUpdateRunnable(this, model));
	}
}
