package com.obnevel.comics.base.widget;

/**
 * Asked by PullListView for the next page when the list is scrolled to its end.
 */
public interface OnLoadListener {

	void onLoad();
}
