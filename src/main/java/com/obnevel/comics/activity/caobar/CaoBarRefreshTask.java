/*
 * Applies a successful caobar page response on the UI thread. A fresh load replaces the list and
 * records the "caobar" refresh time, while a load-more appends to the list. It then ends the
 * spinner, updates the pull-time label and shows a bottom hint when the end is reached. On a fresh
 * load it also rewrites the "caobar" cache with the new page.
 */
package com.obnevel.comics.activity.caobar;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapCaoBar;

class CaoBarRefreshTask implements Runnable {
	final CaoBarPageFragment fragment;
	private final MapCaoBar bar;

	CaoBarRefreshTask(CaoBarPageFragment fragment, MapCaoBar data) {
		this.fragment = fragment;
		bar = data;
	}

	@Override
	public void run() {
		if (!fragment.isLoadMore) {
			PreferenceManager.setRefreshTime("caobar", System.currentTimeMillis());
			fragment.data.clear();
		}
		fragment.data.addAll(bar.data.content);
		fragment.mAdapter.setData(fragment.data);

		if (fragment.isIntoPage) {
			fragment.isIntoPage = false;
		}
		fragment.mPullListView.onRefreshComplete();
		fragment.setPullTime();

		// A page with fewer than 20 items counts as the last one; for example, 7 items on a
		// load-more show the bottom hint.
		boolean flag = bar.data.content.size() >= 20;

		if (!flag && fragment.isLoadMore) {
			fragment.showPopHintView(CaobarUtils.getString(R.string.isbottom));
		}
		if (!fragment.isLoadMore && fragment.data != null) {
			if (fragment.mCaoBarCacheDBManager.getCacheCount("caobar") > 0)
				fragment.mCaoBarCacheDBManager.clearCache("caobar");
			for (CaoBarModel caoBarModel : bar.data.content) {
				fragment.mCaoBarCacheDBManager.saveCaoBar(caoBarModel, null, "caobar");
			}
		}
	}
}
