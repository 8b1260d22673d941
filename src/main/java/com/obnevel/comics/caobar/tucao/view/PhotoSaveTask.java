/*
 * Decodes the activity's captured picture bytes on a background thread, rotates them with the
 * activity's matrix, crops a full-width band and writes it as a JPEG into the capture temporary
 * directory. Back on the main thread it either hands the saved path to the caller through the
 * activity result or shows a failure toast, and it finishes the activity in both cases. It reads
 * pictureData, which the picture callbacks fill, and clears it once the save is done.
 */
package com.obnevel.comics.caobar.tucao.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.util.DensityUtils;

import java.io.ByteArrayOutputStream;

class PhotoSaveTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Set in doInBackground and read in finishWithResult, so it holds a path only after a save has
	 * run.
	 */
	private String path;
	final ObnevelCameraActivity activity;

	PhotoSaveTask(ObnevelCameraActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	protected Boolean doInBackground(Void... params) {
		final boolean success;
		Log.i("ObnevelCameraActivity", "start save...");
		// The picture callback hands over JPEG bytes, not a preview frame.
		byte[] rawImage = activity.pictureData;
		Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0,
				rawImage.length);

		Matrix matrix = activity.buildRotationMatrix(bitmap.getWidth(),
				bitmap.getHeight());
		path = StoragePaths.getCaptureTmpDir() + System.currentTimeMillis()
				+ ".jpg";
		Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// Keeps the full width and starts at the row from computeDisplayHeight, spanning
		// computeDisplayWidth rows; their sum must not exceed the rotated height, or createBitmap
		// throws.
		Bitmap cropBitmap = Bitmap.createBitmap(rotaBitmap, 0,
				activity.computeDisplayHeight(rotaBitmap),
				rotaBitmap.getWidth(),
				activity.computeDisplayWidth(rotaBitmap));
		success = DensityUtils.saveBitmap(cropBitmap, path,
				CompressFormat.JPEG);
		activity.recycleBitmap(bitmap);
		activity.recycleBitmap(rotaBitmap);
		activity.recycleBitmap(cropBitmap);
		// Dropping the byte array lets it be collected before the explicit gc below.
		activity.pictureData = null;
		Log.i("ObnevelCameraActivity", "save over");

		System.gc();
		Log.i("ObnevelCameraActivity", "gc over");
		return success;
	}


	@Override
	protected void onPostExecute(Boolean success) {
		finishWithResult(success);
	}

	protected void finishWithResult(Boolean success) {
		// The activity's own launching intent carries the path back as the result data.
		if (success != null && success) {
			Intent data = activity.getIntent();
			data.putExtra("path", path);
			activity.setResult(Activity.RESULT_OK, data);

		} else {
			Toast.makeText(activity.context, R.string.save_fail,
					Toast.LENGTH_SHORT).show();
		}

		activity.finish();

	}

}
