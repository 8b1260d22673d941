/*
 * Callback that InterestBubbleView fires on a double tap, passing the bubble container.
 */
package com.obnevel.comics.reader.view;

import android.view.View;

public interface DoubleClickListener {
	public void onDoubleClick(View view);
}
