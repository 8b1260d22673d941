/*
 * Handles the unfollow warning dialog. Both buttons dismiss the dialog first. The left button then
 * enables the adapter's follow button again, and the right button sends the unfollow request for
 * the stored user through the adapter.
 */
package com.obnevel.comics.activity.caobardetail.adapter;

import android.app.Dialog;
import android.view.View;

import com.obnevel.comics.widget.NormalDialogClickListener;

/** The lord is warned before unfollowing: right unfollows, left keeps the follow. */
class LordConfirmListener implements NormalDialogClickListener {
	final CaoBarDetailAdapter adapter;
	/**
	 * The user the unfollow request is for, fixed when the dialog is built.
	 */
	private final long userId;

	LordConfirmListener(CaoBarDetailAdapter adapter, long userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onLeftClick(Dialog dialog, View button) {
		dialog.dismiss();
		adapter.followButton.setEnabled(true);
	}

	@Override
	public void onRightClick(Dialog dialog, View button) {
		dialog.dismiss();
		// Passes "N" as the follow value, with the same user id the listener was built with.
		adapter.requestFollow(userId, "N");
	}
}
