/*
 * Set by SearchFragment as the go-to button of its PreLoadView; a click opens MyDownloadActivity
 * from the fragment's host activity.
 */
package com.obnevel.comics.read.view;

import android.view.View;

import com.obnevel.comics.my.view.download.MyDownloadActivity;
import com.obnevel.comics.widget.PreLoadClickListener;

class SearchDownloadListener implements PreLoadClickListener {
	final SearchFragment fragment;

	SearchDownloadListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonClick(View v) {
		MyDownloadActivity.start(fragment.getActivity());
	}
}
