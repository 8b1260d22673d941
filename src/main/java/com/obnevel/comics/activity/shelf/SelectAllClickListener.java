/*
 * Click handler for the select-all toggle of the download detail list.
 */
package com.obnevel.comics.activity.shelf;

import android.view.View;

import com.obnevel.comics.core.controller.DownloadDetailController;

/** Select all / none of the download detail list (actions 3 and 4). */
class SelectAllClickListener implements View.OnClickListener {
	final DownloadDetailControlFragment fragment;

	SelectAllClickListener(DownloadDetailControlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The flag flips first, so the label and the action both follow the new state. After the
		// first click allChecked is true, the button shows the cancel label, and action 3 is sent.
		fragment.allChecked = !fragment.allChecked;
		fragment.allButton.setText(fragment.allChecked ? "取消全选" : "全选");
		fragment.state.setAction(fragment.allChecked ? 3 : 4);
		DownloadDetailController.instance().notifyDownloadObservers(fragment.state);
	}
}
