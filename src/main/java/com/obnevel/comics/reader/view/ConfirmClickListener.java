/*
 * Confirm button handler: closes the dialog, shows the loading dialog and then starts loading
 * caobar data, in that order, so the loading dialog is already up when loading begins.
 */
package com.obnevel.comics.reader.view;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	private final Dialog dialog;
	final PicScreenShotActivity activity;

	ConfirmClickListener(PicScreenShotActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.showLoadingDialog();
		activity.loadCaobarData();
	}

}
