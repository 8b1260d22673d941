/*
 * When the camera delivers the captured picture, switches the controls to the confirm state,
 * stores the bytes on the activity for PhotoSaveTask and shows them as a still; the log reports
 * the size in megabytes.
 */
package com.obnevel.comics.caobar.tucao.view;

import android.hardware.Camera;
import android.util.Log;

class PictureTakenCallback implements Camera.PictureCallback {

	final ObnevelCameraActivity activity;

	PictureTakenCallback(ObnevelCameraActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onPictureTaken(byte[] data, Camera camera) {

		activity.showOkButton();
		activity.setControlsEnabled(false);

		activity.pictureData = data;

		activity.showCapturedPicture(activity.pictureData);
		Log.i("ObnevelCameraActivity", "data size:" + data.length * 1.0f / 1024
				/ 1024);

	}

}
