/*
 * Background task that writes the activity's screen-shot bitmap as a JPEG into the share directory
 * and then sends message 1 to the activity's handler.
 */
package com.obnevel.comics.reader.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.util.DensityUtils;

class SaveScreenShotTask extends AsyncTask<Void, Void, Boolean> {

	final PicScreenShotActivity activity;
	private String savedPath;

	SaveScreenShotTask(PicScreenShotActivity activity) {
		this.activity = activity;
	}

	protected Boolean saveScreenShot(Void... params) {
		if (activity.screenShotBitmap != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(StoragePaths.getShareDir());
			// The file name is the current time in milliseconds plus .jpg, appended straight to
			// the share directory path.
			long current = System.currentTimeMillis();
			sb.append(current).append(".jpg");
			savedPath = sb.toString();
			DensityUtils.saveBitmap(activity.screenShotBitmap, savedPath,
					Bitmap.CompressFormat.JPEG);
		}
		// The message goes out even when there was no bitmap, and the task result is always false.
		activity.handler.sendEmptyMessage(1);
		return false;
	}


	@Override
	protected Boolean doInBackground(Void... params) {
		return saveScreenShot(params);
	}
}
