/*
 * Closes the studio chapter list activity when an action bar item whose type is 0 is touched;
 * other item types are ignored, and every touch returns false.
 */
package com.obnevel.comics.activity.comicchapter;

import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;

class StudioBackListener implements ActionBarView.OnActionBarClickListener {

	final StudioChapterListActivity activity;

	StudioBackListener(StudioChapterListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem ab) {
		if (ab.type == 0) {
			activity.finish();
		}
		return false;
	}

}
