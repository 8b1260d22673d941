/*
 * Handles the preload view's button by opening the downloads screen from the fragment's host
 * activity, so the user can leave the category page through it.
 */
package com.obnevel.comics.activity.comicbook;

import android.view.View;

import com.obnevel.comics.my.view.download.MyDownloadActivity;
import com.obnevel.comics.widget.PreLoadClickListener;

class ClassifyDownloadClickListener implements PreLoadClickListener{
	final ComicClassifyFragment fragment;
	ClassifyDownloadClickListener(ComicClassifyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onButtonClick(View v) {
		MyDownloadActivity.start(fragment.getActivity());
	}

}
