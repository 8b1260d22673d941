/*
 * Runs on the looper of the thread that creates it and turns message code 1 into a long
 * create_caobar_fail toast; every other code is ignored.
 */
package com.obnevel.comics.read.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obnevel.comics.R;

class CreateCaobarHandler extends Handler {
	final CreateCaobarActivity activity;

	CreateCaobarHandler(CreateCaobarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(activity.context, R.string.create_caobar_fail,
					Toast.LENGTH_LONG).show();
			break;
		
		default:
			break;
		}
	}

}
