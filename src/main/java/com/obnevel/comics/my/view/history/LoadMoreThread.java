/*
 * Fetches the next 10 history rows on its own thread. It posts them as message 200, or as message
 * 300 when none are left.
 */
package com.obnevel.comics.my.view.history;

import android.os.Message;

import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.controller.SyncController;

import java.util.List;

class LoadMoreThread extends Thread {
	final ReadHistoryPageFragment fragment;

	LoadMoreThread(ReadHistoryPageFragment readHistoryPageFragment) {
		fragment = readHistoryPageFragment;
	}

	@Override
	public void run() {
		// The offset moves forward before the read, so from startRow 0 this reads rows 10 to 19.
		fragment.startRow += 10;
		List<ComicsDetail> loadmore = SyncController.instance().getLocalHistoryList(fragment.startRow, 10);
		if (loadmore != null && loadmore.size() > 0) {
			Message msg = fragment.handler.obtainMessage(200, loadmore);
			fragment.handler.sendMessage(msg);
		} else {
			fragment.handler.sendEmptyMessage(300);
		}
		// This is reset last, so onRefresh accepts another load-more only after this one has
		// finished.
		fragment.loading = false;
	}
}
