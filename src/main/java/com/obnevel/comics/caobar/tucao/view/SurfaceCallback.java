/*
 * Ties the camera's lifetime to the preview surface: creation records the view size and opens the
 * camera, size changes re-run the preview layout, and destruction releases the camera.
 */
package com.obnevel.comics.caobar.tucao.view;

import android.hardware.Camera;
import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {

	final ObnevelCameraActivity activity;

	SurfaceCallback(ObnevelCameraActivity activity) {
		this.activity = activity;
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		final Camera.Size picSize = activity.choosePreviewSize();
		if (picSize != null) {
			int[] layout = activity.computeViewSize(picSize);
			activity.surfaceView.getLayoutParams().height = layout[1];
			activity.surfaceView.getLayoutParams().width = layout[0];
			activity.surfaceView.requestLayout();
			activity.previewImage.getLayoutParams().height = activity.targetHeight;
			activity.previewImage.getLayoutParams().width = activity.targetHeight;
			activity.previewImage.requestLayout();
		}

	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The sizes are read before openCamera, because surfaceChanged later uses targetHeight,
		// which is the surface width here, as the preview image side.
		activity.reserved = activity.surfaceView.getHeight();
		activity.targetHeight = activity.surfaceView.getWidth();
		activity.resetCapture();
		activity.openCamera(holder, activity.cameraId);

	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		activity.releaseCamera();
	}

}
