/*
 * Handler that calls the screenshot activity's uploadCaobar for message code 1 and ignores every
 * other code.
 */
package com.obnevel.comics.reader.view;

import android.os.Handler;
import android.os.Message;

class ScreenShotHandler extends Handler {

	final PicScreenShotActivity activity;

	ScreenShotHandler(PicScreenShotActivity object) {
		super();
		this.activity = object;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.uploadCaobar();
			break;
		default:
			break;
		}

	}
}
