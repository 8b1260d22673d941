package com.obnevel.comics.activity.caobar;

/**
 * Hides the fragment's pop hint view when run.
 */
class HidePopHintTask2 implements Runnable {
	final FollowPageFragment fragment;

	HidePopHintTask2(FollowPageFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		fragment.hiddenPopHintView();
	}
}
