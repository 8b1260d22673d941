/*
 * Action bar callback for the detail screen. It finishes the activity when the type 0 item is
 * touched and the fragment still has an activity, and it always returns false.
 */
package com.obnevel.comics.activity.comicdetail;

import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;

class DetailBackListener implements ActionBarView.OnActionBarClickListener {

	final ComicDetailFragment fragment;

	DetailBackListener(ComicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem ab) {
		if (ab.type == 0 && fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
		return false;
	}

}
