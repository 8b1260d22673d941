/*
 * Sends a left-button click to the dialog's current listener as onLeftClick, passing the dialog
 * and button; without a listener it does nothing.
 */
package com.obnevel.comics.widget;

import android.view.View;

/**
 * 弹框左侧的点击转发器
 */
class NormalDialogLeftClickForwarder implements View.OnClickListener {

	final NormalDialog dialog;

	NormalDialogLeftClickForwarder(NormalDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog.clickListener != null) {
			dialog.clickListener.onLeftClick(dialog, view);
		}
	}

}
