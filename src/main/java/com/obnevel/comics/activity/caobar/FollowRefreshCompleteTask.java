/*
 * Runnable that finishes a refresh of the followed feed. When there is data, a load-more first
 * shows the bottom-reached hint, and then the pull list completes its refresh.
 */
package com.obnevel.comics.activity.caobar;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class FollowRefreshCompleteTask implements Runnable {
	final FollowPageFragment fragment;

	FollowRefreshCompleteTask(FollowPageFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		// An empty list returns early, so the pull view's refresh is not completed here.
		if (fragment.mData.size() == 0) {
			return;
		}
		// isLoadMore is read from the fragment when the task runs, not when it was posted.
		if (fragment.isLoadMore) {
			fragment.showPopHintView(CaobarUtils.getString(R.string.isbottom));
		}
		fragment.mPullListView.onRefreshComplete();
	}
}
