/*
 * Placeholder double-tap callback that InterestBubbleView installs; it does nothing until
 * setDoubleClick replaces it.
 */
package com.obnevel.comics.reader.view;

import android.view.View;

class DefaultDoubleClickListener implements DoubleClickListener {
	final InterestBubbleView bubble;

	DefaultDoubleClickListener(InterestBubbleView bubble) {
		this.bubble = bubble;
	}

	@Override
	public void onDoubleClick(View view) {
	}
}
