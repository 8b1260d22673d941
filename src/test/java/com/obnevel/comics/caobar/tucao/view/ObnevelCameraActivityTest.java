/*
 * Tests of the custom camera screen on Robolectric's ShadowCamera. A camera info is registered
 * first and the activity is built visible. Every callback on the fake surface holder is then told
 * the surface was created, which leaves the camera previewing. A JPEG made in the test is fed to
 * PictureTakenCallback in place of a real shot. The first test confirms with OK and checks that
 * the returned path names a saved file. The second checks that a photo needing no turn keeps its
 * shown bitmap usable.
 */
package com.obnevel.comics.caobar.tucao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ObnevelCameraActivityTest {

	@Test(timeout = 60000)
	public void photoTakenIsSavedAsJpegAndReturned() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// A back camera with orientation 90 means the landscape shot fed in below has to be
		// turned.
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		ObnevelCameraActivity activity = Robolectric.buildActivity(ObnevelCameraActivity.class).setup().visible().get();
		SurfaceHolder holder = activity.surfaceView.getHolder();
		// surfaceCreated is invoked by hand on each registered callback, passing the activity's
		// own holder.
		for (SurfaceHolder.Callback callback : shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertTrue(shadowOf(activity.camera).isPreviewing());

		// Robolectric's camera hands over no bytes: a landscape JPEG as tall as the preview is wide
		// (what a device's camera gives) comes in through the same callback
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Width targetHeight*3/2 by height targetHeight gives a 3:2 landscape image; for example,
		// targetHeight 480 gives 720×480.
		Bitmap.createBitmap(activity.targetHeight * 3 / 2, activity.targetHeight, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		new PictureTakenCallback(activity).onPictureTaken(jpeg.toByteArray(), activity.camera);
		// The OK tool is visible once the picture has been handled.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_tool_ok).getVisibility());
		activity.findViewById(R.id.camera_tool_ok).performClick();
		TestPages.settle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result intent's path extra names an existing file, so the JPEG was written before
		// the activity finished.
		assertTrue(new File(shadowOf(activity).getResultIntent().getStringExtra("path")).isFile());
	}

	@Test(timeout = 60000)
	public void photoOfACameraNeedingNoTurnStaysShown() {
		// A default CameraInfo has orientation 0, and the bitmap below is already portrait
		// (targetHeight by targetHeight*3/2), so no turn applies.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ObnevelCameraActivity activity = Robolectric.buildActivity(ObnevelCameraActivity.class).setup().visible().get();
		for (SurfaceHolder.Callback callback : shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(activity.surfaceView.getHolder());
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(activity.targetHeight, activity.targetHeight * 3 / 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		new PictureTakenCallback(activity).onPictureTaken(jpeg.toByteArray(), activity.camera);
		// The bitmap held by previewImage must still be usable; it is checked to be not recycled.
		assertTrue(!((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap().isRecycled());
	}
}
