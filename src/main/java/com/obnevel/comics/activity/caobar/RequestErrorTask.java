/*
 * Handles a failed follow request on the fragment: it shows the error text, steps the page counter
 * back and ends the pull refresh.
 */
package com.obnevel.comics.activity.caobar;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class RequestErrorTask implements Runnable {
	final FollowPageFragment fragment;

	RequestErrorTask(FollowPageFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		fragment.showPopHintView(fragment.resultStr);
		// Steps back one page, for example from 3 to 2, but never below 1.
		if (fragment.pageIndex > 1) {
			--fragment.pageIndex;
		}
		fragment.mPullListView.onRefreshComplete();
		// Only a first-entry load swaps the spinner for a refresh button and empty-data text.
		if (fragment.isIntoPage) {
			fragment.isIntoPage = false;
			fragment.mExtralViewLayout.showLoading(false);
			fragment.mExtralViewLayout.getButton().setText(CaobarUtils.getString(R.string.refresh));
			fragment.mExtralViewLayout.getTextView().setText(CaobarUtils.getString(R.string.data_empty));
		}
	}
}
