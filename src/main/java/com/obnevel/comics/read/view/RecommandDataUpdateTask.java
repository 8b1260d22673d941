/*
 * Pushes the list from a MapUpdate into RecommandUpdateFragment's updateAdapter, forces a redraw
 * with notifyDataSetChanged, then reports success. It touches views, so it has to run on the UI
 * thread.
 */
package com.obnevel.comics.read.view;

import com.obnevel.comics.core.mapping.MapUpdate;

class RecommandDataUpdateTask implements Runnable {
	final RecommandUpdateFragment fragment;
	private final MapUpdate update;

	RecommandDataUpdateTask(RecommandUpdateFragment fragment, MapUpdate update) {
		this.fragment = fragment;
		this.update = update;
	}

	@Override
	public void run() {
		// 传递数据
		fragment.updateAdapter.setItems(update.data.list);
		fragment.updateAdapter.notifyDataSetChanged();
		fragment.notifySuccess();
	}
}
