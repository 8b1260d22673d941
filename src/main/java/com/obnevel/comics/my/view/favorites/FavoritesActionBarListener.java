/*
 * Routes action bar touches: item type 0 finishes the host activity and returns false; every other
 * item returns whatever the fragment's onActionBarClick returns.
 */
package com.obnevel.comics.my.view.favorites;

import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.ActionBarView.OnActionBarClickListener;

/** Back closes the favourites screen; the other items go to the page. */
class FavoritesActionBarListener implements OnActionBarClickListener {
	final FavoritesPageFragment fragment;

	FavoritesActionBarListener(FavoritesPageFragment fragment) {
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
