/*
 * Routes action bar touches for the download screen. An item of type 0 finishes the fragment's
 * host activity and returns false. Every other type goes to DownloadPageFragment.onActionBarClick,
 * and its result is returned.
 */
package com.obnevel.comics.my.view.download;

import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.ActionBarView.OnActionBarClickListener;

class ActionBarTouchListener implements OnActionBarClickListener {

	final DownloadPageFragment fragment;

	ActionBarTouchListener(DownloadPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		boolean flag;
		if (item.type == 0) {
			fragment.getActivity().finish();
			flag = false;
		} else {
			flag = fragment.onActionBarClick(item);
		}
		return flag;
	}
}
