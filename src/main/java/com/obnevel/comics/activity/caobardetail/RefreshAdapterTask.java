/*
 * Gives the adapter the fragment's pendingData as its new icon path after an update reply reports
 * ok.
 */
package com.obnevel.comics.activity.caobardetail;

class RefreshAdapterTask implements Runnable {
	final CaoBarDetailFragment fragment;

	RefreshAdapterTask(CaoBarDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.adapter.setIconPath(fragment.pendingData);
	}
}
