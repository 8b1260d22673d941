/*
 * Runnable that only calls the fragment's requestHotCaobar, so the call can be posted as a task.
 */
package com.obnevel.comics.activity.caobar;

class RequestHotTask implements Runnable {
	final FollowPageFragment fragment;

	RequestHotTask(FollowPageFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		fragment.requestHotCaobar();
	}
}
