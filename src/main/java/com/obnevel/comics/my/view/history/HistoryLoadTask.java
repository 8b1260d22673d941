/*
 * Loads the first page of reading history on an AsyncTask thread: 10 rows from the fragment's
 * startRow, which onDataUpdate has set to 0. It posts them to the fragment's handler as message
 * 100, which replaces the shown list.
 */
package com.obnevel.comics.my.view.history;

import android.os.AsyncTask;
import android.os.Message;

import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.controller.SyncController;

import java.util.List;

class HistoryLoadTask extends AsyncTask<Void, Void, Void> {
	final ReadHistoryPageFragment fragment;

	HistoryLoadTask(ReadHistoryPageFragment fragment) {
		this.fragment = fragment;
	}

	protected Void loadLocalHistory(Void... arg0) {
		List<ComicsDetail> reads = SyncController.instance().getLocalHistoryList(fragment.startRow, 10);
		Message msg = fragment.handler.obtainMessage(100, reads);
		fragment.handler.sendMessage(msg);
		// The flag is cleared only after posting, so onRefresh refuses a load-more while this read
		// is still running.
		fragment.loading = false;
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadLocalHistory(params);
	}
}
