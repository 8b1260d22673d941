/*
 * Shows the delete-failed toast for the fragment's delete request, but only while the fragment is
 * attached, since getActivity returns null after detaching.
 */
package com.obnevel.comics.activity.caobardetail;

import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class DeleteFailTask implements Runnable {
	final CaoBarDetailFragment fragment;

	DeleteFailTask(CaoBarDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(),
					CaobarUtils.getString(R.string.delete_fail), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
