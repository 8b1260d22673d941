/*
 * Callback contract only; unlike HistoryItemCheckListener, it has no type argument.
 */
package com.obnevel.comics.activity.shelf.adapter;

import com.obnevel.comics.core.bean.ComicsDetail;

/** Told when a row of the reading history list is checked or unchecked. */
public interface OnItemCheckListener {
	void OnItemChecked(boolean checked, ComicsDetail detail);
}
