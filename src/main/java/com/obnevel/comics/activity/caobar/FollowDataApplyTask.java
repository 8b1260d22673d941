/*
 * Applies one page of follow-feed results to the fragment. A refresh replaces the list and stamps
 * the refresh time, while a load-more appends and shows a hint at the bottom. Both paths then
 * redraw the list, hide the extra view and end the pull-to-refresh state.
 */
package com.obnevel.comics.activity.caobar;

import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapFollow;

class FollowDataApplyTask implements Runnable {
	final FollowPageFragment fragment;
	private final MapFollow mapFollow;

	FollowDataApplyTask(FollowPageFragment fragment, final MapFollow mapFollow) {
		this.fragment=fragment;
		this.mapFollow=mapFollow;
	}

	@Override
	public void run() {
		if (!fragment.isLoadMore) { // 不是加载更多
			// With a stored refresh time of 0 nothing is cleared; otherwise an empty server result
			// wipes the cached data.
			if (mapFollow.data.count == 0 && PreferenceManager.getRefreshTime("follow") != 0) { // 服务器无数据，清空当前缓存数据
				fragment.clearData();
			}
			PreferenceManager.setRefreshTime(
					"follow", System.currentTimeMillis());
			fragment.mData.clear();
		} else { // 加载更多
			// 加载更多没有新数据了
			if (mapFollow.data.tucaoList.size() < 20) {
				fragment.showPopHintView(CaobarUtils.getString(R.string.isbottom));
			}
		}
		fragment.mData.addAll(mapFollow.data.tucaoList);
		fragment.mAdapter.notifyDataSetChanged();
		fragment.mExtralViewLayout.setVisibility(View.GONE);
		fragment.setPullTime();
		fragment.mPullListView.onRefreshComplete();
	}

}
