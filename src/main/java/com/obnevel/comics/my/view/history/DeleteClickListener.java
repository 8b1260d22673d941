/*
 * Handles the history delete button. It collects the ids of the checked comics, removes them from
 * the shown list at once and greys out the button. It then deletes them from the local database
 * and the remote store on a new thread, so the list updates without waiting for storage.
 */
package com.obnevel.comics.my.view.history;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.obnevel.comics.R;
import com.obnevel.comics.core.controller.SyncController;

import java.util.ArrayList;
import java.util.List;

class DeleteClickListener implements OnClickListener {
	final ReadHistoryPageFragment fragment;

	DeleteClickListener(ReadHistoryPageFragment readHistoryPageFragment) {
		fragment = readHistoryPageFragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.delData.size() > 0) {
			final List<Integer> comicsidList = new ArrayList<Integer>();
			for (int i = 0; i < fragment.delData.size(); i++) {
				comicsidList.add(fragment.delData.get(i).id);
			}
			fragment.data.removeAll(fragment.delData);
			// This moves the paging offset back by the number removed so that no rows are skipped
			// on the next load-more; e.g. startRow 10 with 3 deleted becomes 7, and LoadMoreThread
			// then reads from row 17.
			fragment.startRow -= comicsidList.size();
			fragment.delData.clear();
			fragment.btnDel.setBackgroundResource(R.drawable.shape_border_solid_gray);
			fragment.btnDel.setTextColor(Color.parseColor("#bfbfbf"));
			// When no rows are left, this shows the empty view and leaves edit mode.
			if (fragment.data.size() == 0) {
				fragment.extralViewLayout.setVisibility(View.VISIBLE);
				fragment.IntoNormalState();
			}
			fragment.refreshHistoryView();
			// The ids were copied into a final local list before delData was cleared, so this
			// thread still has them.
			new Thread(new Runnable() {
				@Override
				public void run() {
					fragment.historyDao.deleteSelectHistory(comicsidList);
					SyncController.instance().deleteRemoteReader(comicsidList);
				}
			}).start();
		}
	}
}
