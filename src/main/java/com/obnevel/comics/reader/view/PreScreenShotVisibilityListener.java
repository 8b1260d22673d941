/*
 * Hides the pre screen-shot activity's tool bar for as long as a touch reported through
 * CutTouchCallback lasts, and shows it again when the touch ends.
 */
package com.obnevel.comics.reader.view;

import android.view.View;

class PreScreenShotVisibilityListener implements CutTouchCallback{
	final PreScreenShotActivity activity;

	PreScreenShotVisibilityListener(PreScreenShotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchStart() {
		activity.toolBar.setVisibility(View.GONE);
	}

	@Override
	public void onTouchEnd() {
		activity.toolBar.setVisibility(View.VISIBLE);
	}

}
