/*
 * Click handler of the PreLoadClickListener kind that opens MyDownloadActivity from
 * RecommandFragment's host activity, the same action SearchDownloadListener performs for
 * SearchFragment.
 */
package com.obnevel.comics.read.view;

import android.view.View;

import com.obnevel.comics.my.view.download.MyDownloadActivity;
import com.obnevel.comics.widget.PreLoadClickListener;

class RecommandDownloadListener implements PreLoadClickListener {
	final RecommandFragment fragment;

	RecommandDownloadListener(RecommandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonClick(View v) {
		MyDownloadActivity.start(fragment.getActivity());
	}
}
