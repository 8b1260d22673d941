/*
 * Stores each preview frame's bytes in the activity's pictureData, replacing whatever was there,
 * including captured picture bytes.
 */
package com.obnevel.comics.caobar.tucao.view;

import android.hardware.Camera;

class PreviewFrameCallback implements Camera.PreviewCallback {

	final ObnevelCameraActivity activity;

	PreviewFrameCallback(ObnevelCameraActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

		activity.pictureData = data;

	}

}
