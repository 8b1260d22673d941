/*
 * Delete confirmation of the detail adapter. The left button only dismisses. The right button
 * records the chosen tucao on the adapter and reports the tap to the adapter's listener when one
 * is set.
 */
package com.obnevel.comics.activity.caobardetail.adapter;

import android.app.Dialog;
import android.view.View;

import com.obnevel.comics.widget.NormalDialogClickListener;

/** Confirm of deleting one's own tucao; the listener sends the delete for the selected tucao. */
class DeleteConfirmListener implements NormalDialogClickListener {
	final CaoBarDetailAdapter adapter;
	private final int position;
	private final View button;

	DeleteConfirmListener(CaoBarDetailAdapter adapter, int position, View button) {
		this.adapter = adapter;
		this.position = position;
		this.button = button;
	}

	@Override
	public void onLeftClick(Dialog dialog, View v) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, View v) {
		dialog.dismiss();
		// Adapter positions are two ahead of the list (header and followers rows).
		adapter.setSelectedTucao(adapter.tucaoList.get(position - 2));
		if (adapter.listener != null) {
			// The original button and adapter position are passed on, so the callback sees the
			// same position as the tap.
			adapter.listener.onItemClick(button, position, false);
		}
	}
}
