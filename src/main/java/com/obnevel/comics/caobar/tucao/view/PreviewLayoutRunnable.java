/*
 * Resizes the camera surface to the width and height computed from the chosen preview size, and
 * makes the preview image a square whose side is targetHeight; SurfaceCallback applies the same
 * layout when the surface changes.
 */
package com.obnevel.comics.caobar.tucao.view;

import android.hardware.Camera;
import android.util.Log;

class PreviewLayoutRunnable implements Runnable {

	final ObnevelCameraActivity activity;

	PreviewLayoutRunnable(ObnevelCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Camera.Size picSize = activity.choosePreviewSize();

		// When no preview size is chosen, both views keep their current layout.
		if (picSize != null) {
			int[] layout = activity.computeViewSize(picSize);
			activity.surfaceView.getLayoutParams().height = layout[1];
			activity.surfaceView.getLayoutParams().width = layout[0];
			activity.surfaceView.requestLayout();

			// Width and height both take targetHeight, which SurfaceCallback sets from the surface
			// width.
			activity.previewImage.getLayoutParams().height = activity.targetHeight;
			activity.previewImage.getLayoutParams().width = activity.targetHeight;
			activity.previewImage.requestLayout();

			Log.i("ObnevelCameraActivity", "cameraView width:"
					+ activity.surfaceView.getWidth() + ", height:"
					+ activity.surfaceView.getHeight());
		}
	}
}
