/*
 * Single-method callback. DeleteConfirmListener calls it with isEdit false once the tucao is
 * chosen.
 */
package com.obnevel.comics.activity.caobardetail.adapter;

import android.view.View;

/** A view of a CaoBarDetailAdapter row was tapped; position is the adapter position. */
public interface CaoBarDetailCallback {
	void onItemClick(View v, int position, boolean isEdit);
}
