/*
 * Runnable posted after a successful accusation request: it closes the loading dialog, shows a
 * short success toast, clears the custom-reason box and finishes the hosting activity, so the
 * report screen closes.
 */
package com.obnevel.comics.caobar.accusation;

import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class AccusationSuccessTask implements Runnable {
	final CaobarAccusationFragment fragment;
	
	AccusationSuccessTask(CaobarAccusationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.hideLoading();
		Toast.makeText(fragment.getActivity(),CaobarUtils.getString(R.string.send_success),Toast.LENGTH_SHORT).show();
		fragment.otherContentEditText.setText("");
		fragment.getActivity().finish();
	}
}
