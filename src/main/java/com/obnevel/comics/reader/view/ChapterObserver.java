/*
 * Forwards reader model changes to ChapterFragment through ChapterSelectRunnable on the UI thread,
 * so the fragment is only touched there, whatever thread sends the notification.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

class ChapterObserver extends ReaderObserver{
	final ChapterFragment fragment;

	ChapterObserver(ChapterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onModelChanged(ReaderPageState model) {
		fragment.getActivity().runOnUiThread(new ChapterSelectRunnable(this, model));
	}
	
}
