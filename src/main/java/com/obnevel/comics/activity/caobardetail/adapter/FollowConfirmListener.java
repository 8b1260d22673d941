/*
 * Click handler for the unfollow dialog's confirm button. The user id and the target state are
 * fixed when the dialog is built.
 */
package com.obnevel.comics.activity.caobardetail.adapter;

import android.app.AlertDialog;
import android.view.View;

/** Confirm of the unfollow dialog: sends the new follow state. */
class FollowConfirmListener implements View.OnClickListener {
	final CaoBarDetailAdapter adapter;
	private final long userId;
	private final String state;
	private final AlertDialog dialog;

	FollowConfirmListener(CaoBarDetailAdapter adapter, long userId, String state, AlertDialog dialog) {
		this.adapter = adapter;
		this.userId = userId;
		this.state = state;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The dialog is dismissed first, then requestFollow sends the stored state for userId.
		adapter.requestFollow(userId, state);
	}
}
