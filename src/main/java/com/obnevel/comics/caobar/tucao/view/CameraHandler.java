/*
 * Keeps a reference to the camera activity but handles no messages itself; every message goes
 * straight to the base Handler.
 */
package com.obnevel.comics.caobar.tucao.view;

import android.os.Handler;
import android.os.Message;

class CameraHandler extends Handler {

	final ObnevelCameraActivity activity;

	CameraHandler(ObnevelCameraActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
