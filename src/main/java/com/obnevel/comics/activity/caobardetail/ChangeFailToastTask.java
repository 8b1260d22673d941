/*
 * Shows the change-failed toast when the fragment's update reply is not ok, using the context
 * stored in onAttach without checking that the fragment is attached.
 */
package com.obnevel.comics.activity.caobardetail;

import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class ChangeFailToastTask implements Runnable {
	final CaoBarDetailFragment fragment;

	ChangeFailToastTask(CaoBarDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Toast.makeText(fragment.context,
				CaobarUtils.getString(R.string.change_fail), Toast.LENGTH_SHORT)
				.show();
	}
}
