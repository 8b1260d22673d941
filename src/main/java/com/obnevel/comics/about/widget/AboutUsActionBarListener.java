/*
 * Action bar listener of the about screen. It finishes the activity and returns true for an item
 * of type 0. Every other item returns false, so the tap counts as unhandled.
 */
package com.obnevel.comics.about.widget;

import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.ActionBarView.OnActionBarClickListener;

/** The back item closes the about screen. */
class AboutUsActionBarListener implements OnActionBarClickListener {
	final AboutUsAcivity activity;

	AboutUsActionBarListener(AboutUsAcivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		if (item.type == 0) {
			activity.finish();
			return true;
		}
		return false;
	}
}
