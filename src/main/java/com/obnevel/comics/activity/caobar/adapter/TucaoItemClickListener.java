/*
 * Single-method callback that passes the tapped view and list index along with the isTitle flag.
 */
package com.obnevel.comics.activity.caobar.adapter;

import android.view.View;

/** A button of a tucao row was tapped; position is the index in the adapter's list. */
public interface TucaoItemClickListener {
	void onItemClick(View view, int position, boolean isTitle);
}
