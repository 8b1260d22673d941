/*
 * Runnable posted by OtherUserInfoFragment when the server answers successfully but sends no user
 * data; it shows a short load-failure toast.
 */
package com.obnevel.comics.activity.otheruser;

import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class LoadFailToast implements Runnable {
	final OtherUserInfoFragment fragment;

	LoadFailToast(OtherUserInfoFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		// A posted runnable may run after the fragment has left its activity; then there is no
		// context for the toast, so nothing is shown.
		if (fragment.getActivity() == null) {
			return;
		}
		Toast.makeText(fragment.getActivity(),
				CaobarUtils.getString(R.string.load_userinfo_fail),
				Toast.LENGTH_SHORT).show();
	}
}
