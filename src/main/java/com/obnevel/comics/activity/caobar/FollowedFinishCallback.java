/*
 * When the placeholder controller reports it is finished, this restarts the follow load with the
 * spinner shown and then detaches the placeholder.
 */
package com.obnevel.comics.activity.caobar;

import com.obnevel.comics.caobar.followedperson.view.NoCaobarViewController;

class FollowedFinishCallback implements NoCaobarViewController.Callback {
	final FollowPageFragment fragment;

	FollowedFinishCallback(FollowPageFragment frame) {
		fragment = frame;
	}

	@Override
	public void finish() {
		fragment.mPullListView.setRefreshing();
		fragment.requestCaobarAndCount();
		fragment.removeNoCaobarViewController();

	}
}
