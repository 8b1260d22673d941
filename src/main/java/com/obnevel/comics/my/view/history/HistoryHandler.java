/*
 * Applies history load results to the fragment's UI on the looper it was created on. Message 100
 * replaces the list with a fresh first page, 200 appends a further page, and 300 reports that no
 * more rows exist. For 100 and 200 it also sets the right action bar item to "编辑" or "完成" to match
 * edit mode and toggles the empty view. It then refreshes the adapter, the sync item and the
 * action bar, and ends the pull-to-refresh animation.
 */
package com.obnevel.comics.my.view.history;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.ComicsDetail;

import java.util.List;

class HistoryHandler extends Handler {
	final ReadHistoryPageFragment fragment;

	HistoryHandler(ReadHistoryPageFragment readHistoryPageFragment) {
		fragment = readHistoryPageFragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			List<ComicsDetail> reads = (List<ComicsDetail>) msg.obj;
			// A null or empty result hides the edit item and shows the empty view, but it leaves
			// data as it was.
			if (reads != null && reads.size() > 0) {
				fragment.mActionBarConfig.rightConfig.visibility = View.VISIBLE;
				if (fragment.isEdit) {
					fragment.mActionBarConfig.rightConfig.text = "完成";
				} else {
					fragment.mActionBarConfig.rightConfig.text = "编辑";
				}
				fragment.mActionBarConfig.rightConfig.isSelected = false;
				fragment.extralViewLayout.setVisibility(View.INVISIBLE);
				// Clear then addAll keeps the same list object that the adapter was built with, so
				// notifyDataSetChanged sees the new rows.
				fragment.data.clear();
				fragment.data.addAll(reads);
			} else {
				// 没有历史记录时 显示ExtralViewLayout
				fragment.mActionBarConfig.rightConfig.visibility = View.INVISIBLE;
				fragment.extralViewLayout.setVisibility(View.VISIBLE);
			}
			fragment.refreshHistoryView();
			fragment.updateSyncView();
			fragment.updateActionBar();
			fragment.pullListView.onRefreshComplete();
			break;
		case 200:
			List<ComicsDetail> loadmore = (List<ComicsDetail>) msg.obj;
			if (loadmore != null && loadmore.size() > 0) {
				fragment.mActionBarConfig.rightConfig.visibility = View.VISIBLE;
				if (fragment.isEdit) {
					fragment.mActionBarConfig.rightConfig.text = "完成";
				} else {
					fragment.mActionBarConfig.rightConfig.text = "编辑";
				}
				fragment.mActionBarConfig.rightConfig.isSelected = false;
				fragment.extralViewLayout.setVisibility(View.INVISIBLE);
				// This appends without clearing, so rows from earlier pages stay above the new
				// ones.
				fragment.data.addAll(loadmore);
			} else {
				// 没有历史记录时 显示ExtralViewLayout
				fragment.mActionBarConfig.rightConfig.visibility = View.INVISIBLE;
				fragment.extralViewLayout.setVisibility(View.VISIBLE);
			}
			fragment.refreshHistoryView();
			fragment.updateSyncView();
			fragment.updateActionBar();
			fragment.pullListView.onRefreshComplete();
			break;
		// LoadMoreThread sends this when the next page comes back empty.
		case 300:
			// This is skipped when the fragment has no activity, because the toast needs one as
			// its context.
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), R.string.isbottom, Toast.LENGTH_SHORT).show();
				fragment.pullListView.onRefreshComplete();
			}
			break;
		default:
			break;
		}
	}
}
