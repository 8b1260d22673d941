/*
 * Runnable posted by OtherUserInfoFragment for any response that is not a successful user-info
 * result; it shows a short no-network toast.
 */
package com.obnevel.comics.activity.otheruser;

import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class NoNetworkToast implements Runnable {
	final OtherUserInfoFragment fragment;

	NoNetworkToast(OtherUserInfoFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		// Skips the toast when the fragment is no longer attached, since the toast needs the
		// activity as context.
		if (fragment.getActivity() == null) {
			return;
		}
		Toast.makeText(fragment.getActivity(),
				CaobarUtils.getString(R.string.no_network),
				Toast.LENGTH_SHORT).show();
	}
}
