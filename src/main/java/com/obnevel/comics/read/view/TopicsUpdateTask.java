/*
 * Puts a topics list into RecommandTopicsFragment's adapter and marks success.
 * TopicsResponseListener builds it only for a non-empty list, so run reads the list without
 * checks.
 */
package com.obnevel.comics.read.view;

import com.obnevel.comics.read.bean.RecommandTopicsRes;

class TopicsUpdateTask implements Runnable {
	final TopicsResponseListener listener;
	private final RecommandTopicsRes response;

	TopicsUpdateTask(TopicsResponseListener listener,
			RecommandTopicsRes response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public void run() {
		listener.fragment.adapter.setItems(response.data.list);
		listener.fragment.notifySuccess();
	}
}
