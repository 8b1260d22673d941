/*
 * Retry button of SearchFragment's overlay: shows loading again and restarts the hot-list load,
 * the same steps onCreatePage takes when the network is up.
 */
package com.obnevel.comics.read.view;

import android.view.View;

import com.obnevel.comics.widget.PreLoadClickListener;

class SearchRetryListener implements PreLoadClickListener {
	final SearchFragment fragment;

	SearchRetryListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonClick(View v) {
		fragment.showProgress();
		fragment.searchHot.loadHotData();
	}
}
