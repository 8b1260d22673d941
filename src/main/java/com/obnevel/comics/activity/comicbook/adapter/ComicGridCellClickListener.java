/*
 * One instance is shared by an adapter's cells; it keeps no cell state and leaves all lookup and
 * checks to onCellClick, which reads the tapped view's tag.
 */
package com.obnevel.comics.activity.comicbook.adapter;

import android.view.View;

/**
 * Hands a tapped ComicGridAdapter cell to the adapter's GridItemClickListener.
 */
class ComicGridCellClickListener implements View.OnClickListener {
	final ComicGridAdapter adapter;

	ComicGridCellClickListener(ComicGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.onCellClick(v);
	}
}
