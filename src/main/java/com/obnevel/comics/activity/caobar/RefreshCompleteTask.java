/*
 * Stops the follow page's pull-to-refresh spinner on the UI thread once a hot-caobar reply has
 * been handled.
 */
package com.obnevel.comics.activity.caobar;

class RefreshCompleteTask implements Runnable {
	final CaoBarResponseHandler owner;

	RefreshCompleteTask(CaoBarResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.mPullListView.onRefreshComplete();
	}
}
