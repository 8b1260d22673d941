/*
 * Sends a right-button click to the dialog's current listener as onRightClick, passing the dialog
 * and button; without a listener it does nothing.
 */
package com.obnevel.comics.widget;

import android.view.View;

/**
 * 弹框右侧的点击转发器
 */
class NormalDialogRightClickForwarder implements View.OnClickListener {

	final NormalDialog dialog;

	NormalDialogRightClickForwarder(NormalDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog.clickListener != null) {
			dialog.clickListener.onRightClick(dialog, view);
		}
	}

}
