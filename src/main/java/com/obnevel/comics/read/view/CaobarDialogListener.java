/*
 * Handles the two buttons of a confirmation dialog in CreateCaobarActivity. The left button only
 * closes it; the right one closes it, shows loading and requests creation for the stored caobarId
 * with the activity's comicId.
 */
package com.obnevel.comics.read.view;

import android.app.Dialog;
import android.view.View;

import com.obnevel.comics.widget.NormalDialogClickListener;

class CaobarDialogListener implements NormalDialogClickListener {
	final CreateCaobarActivity activity;
	private final long caobarId;

	CaobarDialogListener(CreateCaobarActivity activity, long caobarId) {
		this.activity = activity;
		this.caobarId = caobarId;
	}

	@Override
	public void onLeftClick(Dialog dialog, View view) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, View view) {
		dialog.dismiss();
		activity.showLoading();
		activity.requestCreateCaobar(caobarId, activity.comicId);
	}
}
