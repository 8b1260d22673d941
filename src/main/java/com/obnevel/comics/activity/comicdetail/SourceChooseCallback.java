/*
 * Passes the row position chosen in the source dialog to the fragment's onSourceChosen. The parent
 * and view are not used.
 */
package com.obnevel.comics.activity.comicdetail;

import android.view.View;
import android.widget.AdapterView;

import com.obnevel.comics.widget.ItemClickCallback;

class SourceChooseCallback implements ItemClickCallback {

	final ComicDetailFragment fragment;

	SourceChooseCallback(ComicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		fragment.onSourceChosen(position);
	}

}
