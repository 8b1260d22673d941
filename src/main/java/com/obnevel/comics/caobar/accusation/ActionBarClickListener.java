package com.obnevel.comics.caobar.accusation;

import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;

class ActionBarClickListener implements ActionBarView.OnActionBarClickListener {
	private final CaobarAccusationActivity activity;

	ActionBarClickListener(CaobarAccusationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		activity.ensureFragment();
		if (activity.fragment != null) {
			activity.fragment.onActionBarItemClick(item);
		}
		return false;
	}
}
