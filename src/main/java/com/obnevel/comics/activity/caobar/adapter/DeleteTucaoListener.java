/*
 * Button handler for the delete-confirmation dialog. The left button only dismisses; the right one
 * dismisses, marks the row's tucao as the adapter's selected one and reports the click to the item
 * listener.
 */
package com.obnevel.comics.activity.caobar.adapter;

import android.app.Dialog;
import android.view.View;

import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.widget.NormalDialogClickListener;

class DeleteTucaoListener implements NormalDialogClickListener {
	final TucaoListAdapter adapter;
	private final int position;
	private final View itemView;

	DeleteTucaoListener(TucaoListAdapter adapter, final int position, final View itemView) {
		this.adapter=adapter;
		this.position=position;
		this.itemView=itemView;
	}

	@Override
	public void onLeftClick(Dialog dialog, View v) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, View v) {
		dialog.dismiss();
		// The selection is stored before the callback, so the later delete result can find which
		// tucao to remove.
		adapter.setSelectedTucao((TucaoModel) adapter.data.get(position));
		if(adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(itemView, position, false);
		}
	}
}
