/*
 * Retry handler for the preload view: it shows the progress indicator first, then asks the
 * fragment to load its data again.
 */
package com.obnevel.comics.activity.comicbook;

import android.view.View;

import com.obnevel.comics.widget.PreLoadClickListener;

class ClassifyRetryClickListener implements
		PreLoadClickListener {
	final ComicClassifyFragment fragment;
	ClassifyRetryClickListener(ComicClassifyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onButtonClick(View v) {
		fragment.showProgress();
		fragment.LoadData();
		
	}

}
