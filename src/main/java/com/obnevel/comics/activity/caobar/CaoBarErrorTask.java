/*
 * Runnable that runs on the UI thread after a failed caobar page request: it shows the error text,
 * steps the page counter back and ends the pull-to-refresh spinner.
 */
package com.obnevel.comics.activity.caobar;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;

class CaoBarErrorTask implements Runnable {
	final CaoBarPageFragment fragment;

	CaoBarErrorTask(CaoBarPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showPopHintView(fragment.resultStr);
		// Rolls the page counter back by one, but never below 1, so a later request asks for the
		// same page again.
		if (fragment.pageIndex > 1) {
			fragment.pageIndex--;
		}
		fragment.mPullListView.onRefreshComplete();
		if(fragment.isIntoPage){
			fragment.isIntoPage=false;
			fragment.showPopHintView(ComicsApplication.getAppContext().getResources().getString(R.string.data_empty));
		}
	}
}
