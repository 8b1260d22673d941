/*
 * On a double click it makes the hint view visible and asks the activity to remove the edit view.
 */
package com.obnevel.comics.reader.view;

import android.view.View;

class RetakeClickListener implements DoubleClickListener {
	final PicScreenShotActivity activity;

	RetakeClickListener(PicScreenShotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDoubleClick(View v) {
		activity.hintView.setVisibility(View.VISIBLE);
		activity.removeEditView();
	}
}
