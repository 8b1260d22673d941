/*
 * Action bar click handler for the followed-caobar screen.
 */
package com.obnevel.comics.activity.otheruser;

import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.ActionBarView.OnActionBarClickListener;

/** The back item closes the screen. */
class CaobarFollowedActionBarListener implements OnActionBarClickListener {
	final CaobarFollowedActivity activity;

	CaobarFollowedActionBarListener(CaobarFollowedActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		// Type 0 is the back item: it finishes the activity and returns true as handled. Any other
		// type returns false, so the touch counts as unhandled.
		if (item.type == 0) {
			activity.finish();
			return true;
		}
		return false;
	}
}
