/*
 * Click handler of the agreement dialog's confirm button; it only dismisses the dialog it was
 * built with and changes no other state.
 */
package com.obnevel.comics.read.view;

import android.app.Dialog;
import android.view.View;

class ProtocolConfirmListener implements View.OnClickListener {
	final CreateCaobarActivity activity;
	private final Dialog dialog;

	ProtocolConfirmListener(CreateCaobarActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
