/*
 * Closes CreateCaobarActivity when an action bar item with type 0 is touched and ignores all other
 * items.
 */
package com.obnevel.comics.read.view;

import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;

class ActionBarClickListener implements ActionBarView.OnActionBarClickListener {

	final CreateCaobarActivity activity;

	ActionBarClickListener(CreateCaobarActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		if (item.type == 0) {
			activity.finish();
		}
		// It always returns false, so the touch is not reported as consumed, even after finish.
		return false;
	}
}
