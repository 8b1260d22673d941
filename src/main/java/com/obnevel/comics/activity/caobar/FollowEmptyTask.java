/*
 * Puts the follow page's extra view into its empty state on the UI thread: visible and not
 * loading, with its button hidden and the no-followed-caobar message shown.
 */
package com.obnevel.comics.activity.caobar;

import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class FollowEmptyTask implements Runnable {
	final FollowPageFragment fragment;

	FollowEmptyTask(FollowPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.mExtralViewLayout.setVisibility(View.VISIBLE);
		fragment.mExtralViewLayout.setLoading(false);
		fragment.mExtralViewLayout.getButton().setVisibility(View.GONE);
		fragment.mExtralViewLayout.getTextView().setText(CaobarUtils.getString(R.string.no_follow_caobar));
	}
}
