/*
 * Runnable that shows a short delete-failure toast for the fragment, and does nothing once the
 * fragment has no activity.
 */
package com.obnevel.comics.activity.caobar;

import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class DeleteFailTask implements Runnable {
	final FollowPageFragment fragment;

	DeleteFailTask(FollowPageFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		if(fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(),CaobarUtils.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
		}
	}
}
