/*
 * Two-button dialog listener that holds the row position it was made for. The left button only
 * dismisses the dialog. The right button dismisses it and then asks the fragment to update that
 * item.
 */
package com.obnevel.comics.activity.caobardetail;

import android.app.Dialog;
import android.view.View;

import com.obnevel.comics.widget.NormalDialogClickListener;

/** Confirm of deleting a failed send: its row goes away. */
class ConfirmDeleteListener implements NormalDialogClickListener {
	final CaoBarDetailFragment fragment;
	private final int position;

	ConfirmDeleteListener(CaoBarDetailFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onLeftClick(Dialog dialog, View button) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, View button) {
		dialog.dismiss();
		// position is captured when the dialog opens, so it must still point at the same row when
		// the user confirms.
		fragment.updateItem(position);
	}
}
