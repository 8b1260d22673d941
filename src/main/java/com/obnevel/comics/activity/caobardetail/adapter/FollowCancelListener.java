/*
 * Click handler for the unfollow dialog's cancel button. It closes the dialog and re-enables the
 * follow button, so another tap is accepted.
 */
package com.obnevel.comics.activity.caobardetail.adapter;

import android.app.AlertDialog;
import android.view.View;

/** Cancel of the unfollow dialog: the follow button works again. */
class FollowCancelListener implements View.OnClickListener {
	final CaoBarDetailAdapter adapter;
	private final AlertDialog dialog;

	FollowCancelListener(CaoBarDetailAdapter adapter, AlertDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		adapter.followButton.setEnabled(true);
	}
}
