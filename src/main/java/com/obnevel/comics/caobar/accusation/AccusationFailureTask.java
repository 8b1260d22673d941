/*
 * Runnable posted after a failed accusation request: it closes the fragment's loading dialog and
 * shows a short send-failure toast, leaving the typed text and the screen open.
 */
package com.obnevel.comics.caobar.accusation;

import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class AccusationFailureTask implements Runnable {
	final CaobarAccusationFragment fragment;
	
	AccusationFailureTask(CaobarAccusationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.hideLoading();
		Toast.makeText(fragment.getActivity(),CaobarUtils.getString(R.string.send_fail),Toast.LENGTH_SHORT).show();
	}

}
