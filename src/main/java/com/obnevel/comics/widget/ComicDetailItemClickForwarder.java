/*
 * Passes a list item click on to the dialog's callback, dropping the row id, then dismisses the
 * dialog.
 */
package com.obnevel.comics.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击监听转发器
 */
class ComicDetailItemClickForwarder implements AdapterView.OnItemClickListener {

	final ComicDetailDialog dialog;

	ComicDetailItemClickForwarder(ComicDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (dialog.itemClickListener != null) {
			dialog.itemClickListener.onItemClick(parent, view, position);//转发
		}
		// Runs even when no callback is set.
		dialog.dismiss();
	}
}
