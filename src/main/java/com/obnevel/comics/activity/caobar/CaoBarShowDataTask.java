/*
 * Runs on the UI thread to show hot caobar items in the follow page's placeholder controller, and
 * creates and attaches that controller on first use.
 */
package com.obnevel.comics.activity.caobar;

import com.obnevel.comics.core.mapping.MapCaoBar;

class CaoBarShowDataTask implements Runnable {
	final CaoBarResponseHandler owner;
	private final MapCaoBar bar;

	CaoBarShowDataTask(CaoBarResponseHandler ownerRef, MapCaoBar data) {
		this.owner = ownerRef;
		bar = data;
	}

	@Override
	public void run() {
		// Does nothing once the fragment is detached, because creating the controller needs the
		// activity.
		if (owner.fragment.getActivity() != null) {
			if (owner.fragment.mNoCaobarViewController == null) {
				owner.fragment.initNoCaobarViewController();
			}
			owner.fragment.mNoCaobarViewController.setData(bar.data.content);
		}
	}
}
