/*
 * Action bar click handler for the user manager screen.
 */
package com.obnevel.comics.activity.otheruser;

import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.ActionBarView.OnActionBarClickListener;

/** The back item closes the screen. */
class UserManagerActionBarListener implements OnActionBarClickListener {
	final UserManagerActivity activity;

	UserManagerActionBarListener(UserManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		// Type 0 is the back item: it finishes the activity and returns true, while every other
		// type returns false.
		if (item.type == 0) {
			activity.finish();
			return true;
		}
		return false;
	}
}
