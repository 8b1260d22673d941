/*
 * Applies a list response to the update grid. A refresh records the time and replaces the rows, a
 * load-more appends, and an empty list changes no rows. It ends by finishing the pull gesture and
 * relabeling it.
 */
package com.obnevel.comics.activity.comicbook;

import android.view.View;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapUpdate;

class UpdateDataRunnable implements Runnable {
	final ComicUpdatePageFragment fragment;
	private final MapUpdate update;

	UpdateDataRunnable(ComicUpdatePageFragment fragment, MapUpdate update) {
		this.fragment = fragment;
		this.update = update;
	}

	@Override
	public void run() {
		// The time is stamped before setPullTime reads it at the end, so the label shows this
		// refresh.
		if (!fragment.isLoadMore) {
			PreferenceManager.setRefreshTime("update", System.currentTimeMillis());
		}
		if (fragment.isIntoPage) {
			fragment.isIntoPage = false;
			fragment.extralViewLayout.setVisibility(View.GONE);
		}
		// The ternary binds loosest, giving size >= 30 ? false : isLoadMore; 12 items on a
		// load-more show the end-of-list toast, and 30 never do.
		if (update.data.list.size() >= 30?false:true && fragment.isLoadMore) {
			Toast.makeText(fragment.getActivity(), CaobarUtils.getString(R.string.isbottom), Toast.LENGTH_SHORT).show();
		}
		// An empty page keeps the existing rows, so a refresh that returns nothing does not blank
		// the grid.
		if (update.data.list.size() > 0) {
			if (!fragment.isLoadMore) {
				fragment.data.clear();
			}
			fragment.data.addAll(update.data.list);
			fragment.adapter.notifyDataSetChanged();
			if (fragment.isNativeCache&&fragment.data != null) {
				fragment.handleNativeCache();
			}
		}
		// A refresh arms the banner and replays the stored count, so a total that arrived earlier
		// is shown now.
		if (!fragment.isLoadMore) {
			fragment.isPrompt = true;
			fragment.showPrompt(fragment.count);
		}
		fragment.pullGridView.onRefreshComplete();
		fragment.setPullTime();
	}
};
