/*
 * Runnable that, once posted, hides FollowPageFragment's pop hint through hiddenPopHintView.
 */
package com.obnevel.comics.activity.caobar;

/**
 * Hides the fragment's pop hint view when run.
 */
class FollowHidePopHintTask implements Runnable {
	final FollowPageFragment fragment;

	FollowHidePopHintTask(FollowPageFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		fragment.hiddenPopHintView();
	}
}
