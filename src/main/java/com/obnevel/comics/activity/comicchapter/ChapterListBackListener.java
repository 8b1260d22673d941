/*
 * Closes the chapter list activity when an action bar item whose type is 0 is touched; touches on
 * any other type do nothing, and every touch returns false.
 */
package com.obnevel.comics.activity.comicchapter;

import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;

class ChapterListBackListener implements ActionBarView.OnActionBarClickListener {

	final ChapterListActivity activity;

	ChapterListBackListener(ChapterListActivity activity) {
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
