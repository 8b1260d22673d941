/*
 * Retry handler for RecommandFragment: it shows the progress state first, then reloads everything
 * through loadAlldata.
 */
package com.obnevel.comics.read.view;

import android.view.View;

import com.obnevel.comics.widget.PreLoadClickListener;

class RecommandRetryListener implements PreLoadClickListener {
	final RecommandFragment fragment;

	RecommandRetryListener(RecommandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonClick(View v) {
		fragment.showProgress();
		fragment.loadAlldata();

	}
}
