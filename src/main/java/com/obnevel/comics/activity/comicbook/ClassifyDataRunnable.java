/*
 * Applies a category response to the fragment: its entries are appended to the list the adapter
 * reads, then the preload placeholder is removed.
 */
package com.obnevel.comics.activity.comicbook;

import com.obnevel.comics.core.mapping.MapClassify;

class ClassifyDataRunnable implements Runnable{
	final ComicClassifyFragment fragment;
	private final MapClassify classify;
	
	ClassifyDataRunnable(ComicClassifyFragment fragment, MapClassify classify) {
		this.fragment = fragment;
		this.classify = classify;
	}
	
	@Override
	public void run() {
		// Appends without clearing, so running it twice for the same response duplicates the
		// entries.
		fragment.data.addAll( classify.data );
		fragment.adapter.notifyDataSetChanged();
		fragment.removePreLoadView();
	}
};
