/*
 * Same routing as the favourites listener: type 0 finishes the activity and returns false, other
 * items return the result of ReadHistoryPageFragment.onActionBarClick.
 */
package com.obnevel.comics.my.view.history;

import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.ActionBarView.OnActionBarClickListener;

/** Back closes the history screen; the other items go to the page. */
class ActionBarClickListener implements OnActionBarClickListener {
	final ReadHistoryPageFragment fragment;

	ActionBarClickListener(ReadHistoryPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		if (item.type == 0) {
			fragment.getActivity().finish();
			return false;
		}
		return fragment.onActionBarClick(item);
	}
}
