/*
 * Callback contract with no arguments; the new selection itself is not passed.
 */
package com.obnevel.comics.activity.shelf.adapter;

/** Told when the checked chapters of the download detail list change. */
public interface ItemCheckListener {
	void onSelectChanged();
}
