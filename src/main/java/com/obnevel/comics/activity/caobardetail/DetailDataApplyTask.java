/*
 * Applies a successful detail page to the fragment on the handler thread. Outside load-more, it
 * stamps the refresh time and clears the list so the page replaces it; during load-more, it
 * appends.
 */
package com.obnevel.comics.activity.caobardetail;

import android.view.View;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapCaoBarDetail;

class DetailDataApplyTask implements Runnable {
	final CaoBarDetailFragment fragment;
	private final MapCaoBarDetail detail;

	DetailDataApplyTask(CaoBarDetailFragment fragment,
						MapCaoBarDetail detail) {
		this.fragment = fragment;
		this.detail = detail;
	}

	@Override
	public void run() {
		if (!fragment.isLoadMore) {
			PreferenceManager.setRefreshTime(
					CaoBarDetailFragment.cacheID, System.currentTimeMillis());
			fragment.tucaoList.clear();
		}
		// Fewer rows than the 20 requested means this was the last page; for example, 7 rows on a
		// pull-up show the at-bottom toast.
		boolean isBottom = detail.data.tucaoList.size() < 20;
		if (isBottom && fragment.isLoadMore) {
			Toast.makeText(fragment.context, CaobarUtils.getString(R.string.isbottom),
					Toast.LENGTH_SHORT).show();
		}
		fragment.caobarModel.isFollow = detail.data.isFollow;
		fragment.tucaoList.addAll(detail.data.tucaoList);
		fragment.adapter.setCaobar(fragment.caobarModel);
		fragment.adapter.setFollowedList(detail.data.accountList);
		fragment.adapter.notifyDataSetChanged();
		// Only the first load hides the loading layout.
		if (fragment.isFirstLoad) {
			fragment.isFirstLoad = false;
			fragment.loadingLayout.setVisibility(View.GONE);
		}
		fragment.setTitle(fragment.caobarModel.caobarName);
		fragment.listView.onRefreshComplete();
		fragment.updateRefreshTime();
	}
}
