/*
 * At the shutter moment, stops the preview and switches the controls to the confirm state before
 * the picture data arrives.
 */
package com.obnevel.comics.caobar.tucao.view;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback {

	final ObnevelCameraActivity activity;

	ShutterListener(ObnevelCameraActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onShutter() {
		activity.camera.stopPreview();
		activity.showOkButton();
		activity.setControlsEnabled(false);
	}

}
