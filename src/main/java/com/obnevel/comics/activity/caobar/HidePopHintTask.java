/*
 * Delayed task that hides CaoBarPageFragment's hint bar when it runs.
 */
package com.obnevel.comics.activity.caobar;

class HidePopHintTask implements Runnable {
	final CaoBarPageFragment fragment;

	HidePopHintTask(CaoBarPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.hiddenPopHintView();
	}
}
