/*
 * Callback contract only; implementers get the row's comic, a type value and the new checked
 * state.
 */
package com.obnevel.comics.activity.shelf.adapter;

import com.obnevel.comics.core.bean.ComicsDetail;

/** Told when a row of the download list is checked (type 1) or unchecked. */
public interface HistoryItemCheckListener {
	void OnItemChecked(int type, boolean checked, ComicsDetail detail);
}
