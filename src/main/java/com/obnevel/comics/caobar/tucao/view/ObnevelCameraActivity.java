/*
 * Full-screen photo capture built on the legacy android.hardware.Camera API. bindViews wires the
 * buttons and attaches a SurfaceCallback and a touch listener to the surface view. openCamera
 * configures the camera through the shared parameters field and starts the preview. The capture
 * button calls takePicture with ShutterListener and PictureTakenCallback. OK hands pictureData to
 * a PhotoSaveTask, and cancel either goes back to the live preview or finishes. The helper classes
 * receive the activity itself and reach the package-private fields camera, parameters,
 * targetHeight and pictureData.
 */
package com.obnevel.comics.caobar.tucao.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.util.DensityUtils;
import com.obnevel.comics.util.ThreadPoolManager;

import java.util.List;

@SuppressWarnings("deprecation")
public class ObnevelCameraActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	SurfaceView surfaceView;
	Context context;

	private View titleView;
	ImageView previewImage;

	/**
	 * The desired height in pixels that every size choice and display computation below measures
	 * against.
	 */
	int targetHeight;

	private Handler handler = new CameraHandler(this);

	/**
	 * facing of the currently opened camera
	 */
	private int cameraFacing;

	private ImageView flashButton;

	private ImageView toggleButton;

	private ImageView cancelButton;

	private ImageView okButton;

	private ImageView captureButton;

	Camera camera;

	int cameraId;

	/**
	 * Null until the user first toggles the flash, in which case chooseFlashMode falls back to
	 * off.
	 */
	private String flashMode;// auto off on

	Camera.Parameters parameters;

	/**
	 * Filled by openCamera and read by buildRotationMatrix for the sensor orientation and facing.
	 */
	private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

	private TextView capturingText;

	/**
	 * Captured picture bytes waiting for OK. resetCapture sets them to null, and savePicture does
	 * nothing while they are null.
	 */
	byte[] pictureData;

	int reserved;

	/**
	 * Returns the first size whose height is nearest targetHeight, or null for an empty list. With
	 * a target of 720 and heights 480, 768 and 672, both 768 and 672 are 48 away, and 768 wins
	 * because only a strictly smaller gap replaces the current choice.
	 */
	private Camera.Size findClosestSize(List<Camera.Size> supportedSizes) {
		Camera.Size result = null;
		int resultSpacing = Integer.MAX_VALUE;
		for (Camera.Size candidate : supportedSizes) {
			int currentSpacing = Math.abs(candidate.height - targetHeight);
			if (resultSpacing > currentSpacing) {
				resultSpacing = currentSpacing;
				result = candidate;
			}
		}
		return result;
	}

	private void bindViews() {
		titleView = findViewById(R.id.camera_title);
		previewImage = (ImageView) findViewById(R.id.camera_for_preview);
		capturingText = (TextView) findViewById(R.id.camera_capturing);

		flashButton = (ImageView) findViewById(R.id.camera_title_light);
		flashButton.setOnClickListener(this);
		toggleButton = (ImageView) findViewById(R.id.camera_title_toggle);
		toggleButton.setOnClickListener(this);
		cancelButton = (ImageView) findViewById(R.id.camera_tool_cancel);
		cancelButton.setOnClickListener(this);
		okButton = (ImageView) findViewById(R.id.camera_tool_ok);
		okButton.setOnClickListener(this);
		captureButton = (ImageView) findViewById(R.id.camera_tool_capture);
		captureButton.setOnClickListener(this);

		surfaceView = (SurfaceView) findViewById(R.id.camera_surfaceview);
		// The push-buffer surface type is required for camera preview on old platform versions.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new SurfaceCallback(this));
		surfaceView.setOnTouchListener(this);
	}

	/**
	 * The result comes back to the calling activity with type as the request code.
	 */
	public static void start(Activity activity, int type) {
		Intent intent = new Intent(activity, ObnevelCameraActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, type);
	}

	@SuppressWarnings("deprecation")
	private void setCameraFlash(Camera camera) {
		// Parameters are fetched again before chooseFlashMode, which reads the supported modes
		// from this field.
		parameters = camera.getParameters();
		String flashMode = chooseFlashMode();
		if (!TextUtils.isEmpty(flashMode)) {
			parameters.setFlashMode(flashMode);
		}
		try {
			camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ObnevelCameraActivity", "-------setCameraFlash:" + e.getMessage());
		}
	}

	/**
	 * Opens the camera, records its info and rebuilds the parameters from scratch. It then
	 * attaches the preview surface and rotation, adds one callback buffer and starts the preview.
	 * Any failure is only logged, so the fields stay as they were at the point of failure.
	 */
	void openCamera(SurfaceHolder holder, int cameraId) {
		try {
			camera = Camera.open(cameraId);
			Camera.getCameraInfo(cameraId, cameraInfo);
			parameters = null;
			setCameraParameters(camera);
			camera.setPreviewDisplay(holder);
			int displayRotation = DensityUtils.getDisplayRotation(this);
			camera.setDisplayOrientation(displayRotation);
			// Bytes in one preview frame: width times height times bits per pixel, divided by 8.
			// For example, 640x480 at 12 bits gives 460800.
			byte[] cbBuffer = new byte[(parameters.getPreviewSize().height
					* parameters.getPreviewSize().width * ImageFormat
					.getBitsPerPixel(parameters.getPreviewFormat())) / 8];
			camera.addCallbackBuffer(cbBuffer);
			camera.setPreviewCallback(new PreviewFrameCallback(this));
			camera.startPreview();

		} catch (Exception rte) {
			rte.printStackTrace();
		}
	}

	void setControlsEnabled(boolean enabled) {
		captureButton.setEnabled(enabled);
		flashButton.setEnabled(enabled);
		toggleButton.setEnabled(enabled);
	}

	/**
	 * Shows the decoded JPEG rotated for display. createBitmap can return the same instance when
	 * the matrix changes nothing, so the source is recycled only when a new bitmap was made.
	 */
	void showCapturedPicture(byte[] imgData) {
		showCapturedImage();
		Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0,
				imgData.length);
		Matrix matrix = buildRotationMatrix(bitmap.getWidth(),
				bitmap.getHeight());
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		previewImage.setImageBitmap(rotated);
		if (rotated != bitmap) {
			recycleBitmap(bitmap);
		}
	}

	/**
	 * Uses targetHeight as the width and scales the height by the camera aspect. For a 1280x720
	 * size and a target of 720 the result is 720 x 1280.
	 */
	int[] computeViewSize(Camera.Size cameraSize) {
		float scale = targetHeight;
		int width = (int) scale;
		int height = (int) ((scale * cameraSize.width) / cameraSize.height);
		int[] dim = new int[] { width, height };
		return dim;
	}

	private void startPreviewDelayed() {
		// The layout work in PreviewLayoutRunnable runs 200 ms later through the handler.
		handler.postDelayed(new PreviewLayoutRunnable(this), 200);
	}

	@SuppressWarnings("deprecation")
	private void setCameraParameters(Camera camera) {
		parameters = camera.getParameters();
		String flashMode = chooseFlashMode();
		if (!TextUtils.isEmpty(flashMode)) {
			parameters.setFlashMode(flashMode);
		}

		Camera.Size supportPreviewSize = choosePreviewSize();
		if (supportPreviewSize != null) {
			Log.i("ObnevelCameraActivity",
					"supportPreviewSize.width:"
							+ supportPreviewSize.width
							+ ", supportPreviewSize.height:"
							+ supportPreviewSize.height);
			parameters.setPreviewSize(supportPreviewSize.width,
					supportPreviewSize.height);
		}
		Camera.Size supportPictureSize = choosePictureSize();
		if (supportPictureSize != null) {
			Log.i("ObnevelCameraActivity",
					"supportPictureSize.width:"
							+ supportPictureSize.width
							+ ", supportPictureSize.height:"
							+ supportPictureSize.height);
			parameters.setPictureSize(supportPictureSize.width,
					supportPictureSize.height);
		}
		parameters.setJpegQuality(80);
		try {
			camera.setParameters(parameters);
		} catch (Exception _e) {
			_e.printStackTrace();
			Log.e("ObnevelCameraActivity", "-------setCameraParameters:" + _e.getMessage());
			resetCameraParameters(camera);
		}
		logPreviewSize();
	}

	/**
	 * A visible OK button means a captured photo is under review, so cancel discards it and
	 * resumes the preview instead of leaving.
	 */
	private void handleCancel() {
		if (okButton.getVisibility() == View.VISIBLE) {
			restartPreview();
		} else {
			finish();
		}
	}

	void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	private void resetCameraParameters(Camera camera) {
		parameters = camera.getParameters();
		String flashMode = chooseFlashMode();
		if (!TextUtils.isEmpty(flashMode)) {
			parameters.setFlashMode(flashMode);
		}
		Camera.Size supportPreviewSize = choosePreviewSize();
		if (supportPreviewSize != null) {
			parameters.setPreviewSize(supportPreviewSize.width,
					supportPreviewSize.height);
		}
		Camera.Size supportPictureSize = choosePictureSize();
		if (supportPictureSize != null) {
			parameters.setPictureSize(supportPictureSize.width,
					supportPictureSize.height);
		}
		parameters.setJpegQuality(80);
		try {
			camera.setParameters(parameters);
		} catch (Exception _e) {
			_e.printStackTrace();
			Log.e("ObnevelCameraActivity", "-------setCameraParametersIfError:" + _e.getMessage());
		}
	}

	/**
	 * The preview stops after takePicture, so it has to be started again before the next capture.
	 */
	private void restartPreview() {
		showCameraPreview();
		camera.startPreview();
		resetCapture();
	}

	final void resetCapture() {
		hideOkButton();
		setControlsEnabled(true);
		pictureData = null;
	}

	private void savePicture() {
		if (pictureData != null) {
			new PhotoSaveTask(this)
					.executeOnExecutor(
							ThreadPoolManager.getInstance().getCachedExecutor(),
							new Void[0]);
		}
	}

	/**
	 * The flash is reapplied just before the shot so the mode chosen in the UI is in effect.
	 */
	private void takePicture() {
		if (camera != null) {
			try {
				setCameraFlash(camera);
				camera.takePicture(new ShutterListener(this), null,
						new PictureTakenCallback(this));
			} catch (Exception _e) {
				_e.printStackTrace();
				Log.i("ObnevelCameraActivity",
						"e:" + _e.getMessage());
			}
		}
	}

	/**
	 * Picks the first camera whose facing differs from the current one, and releases the old
	 * camera first because only one Camera can be open at a time. With one or no camera nothing
	 * changes. If no different facing is found, the delayed layout still runs.
	 */
	private void switchCamera() {
		int numberOfCameras = Camera.getNumberOfCameras();
		if (numberOfCameras <= 1)
			return;

		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		SurfaceHolder holder = surfaceView.getHolder();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraFacing != cameraInfo.facing) {
				cameraFacing = cameraInfo.facing;
				releaseCamera();
				cameraId = i;
				openCamera(holder, i);
				break;
			}
		}
		startPreviewDelayed();
	}

	/**
	 * Stops the preview and detaches the callbacks before release. Setting the field to null makes
	 * takePicture and toggleFlash skip the camera afterwards.
	 */
	final void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.setPreviewCallbackWithBuffer(null);
			camera.addCallbackBuffer(null);
			camera.release();
			camera = null;
		}
	}

	private void logPreviewSize() {
		Log.i("ObnevelCameraActivity", "camera w:" + surfaceView.getWidth() + "camera h:"
				+ surfaceView.getHeight());
	}

	/**
	 * Prefers the user's mode, or off when none is set. If that mode is unsupported it takes the
	 * first supported mode, so with supported modes [off, on] and a stored "auto" it returns
	 * "off". A null return tells callers to leave the flash alone.
	 */
	private String chooseFlashMode() {
		final String defaultMode = Camera.Parameters.FLASH_MODE_OFF;
		String finalFlashMode;
		if (TextUtils.isEmpty(flashMode)) {
			finalFlashMode = defaultMode;
		} else {
			finalFlashMode = flashMode;
		}
		List<String> supportedFlashModes = parameters
				.getSupportedFlashModes();
		// supportedFlashModes is null when flash modes are not supported
		if (supportedFlashModes != null
				&& supportedFlashModes.contains(finalFlashMode)) {
			return finalFlashMode;
		} else if (supportedFlashModes != null
				&& supportedFlashModes.size() > 0) {
			return supportedFlashModes.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Among the sizes whose height equals targetHeight it keeps the narrowest one, so with a
	 * target of 720, 1280x720 and 960x720 give 960x720. Without an exact match it falls back to
	 * the nearest height.
	 */
	private Camera.Size choosePictureSize() {
		List<Camera.Size> supportedPictureSizes = parameters
				.getSupportedPictureSizes();
		Camera.Size chosensize = null;
		for (Camera.Size size : supportedPictureSizes) {
			Log.i("ObnevelCameraActivity",
					"getSupportPictureSize w:" + size.width + ", h:"
							+ size.height);
			if (size.height == targetHeight) {
				if (chosensize == null) {
					chosensize = size;
				} else if (size.width < chosensize.width) {
					chosensize = size;
				}
			}
		}
		if (chosensize == null) {
			chosensize = findClosestSize(supportedPictureSizes);
		}
		return chosensize;
	}

	/**
	 * Same rule as choosePictureSize, applied to the supported preview sizes.
	 */
	final Camera.Size choosePreviewSize() {
		List<Camera.Size> supportedPreviewSizes = parameters
				.getSupportedPreviewSizes();
		Camera.Size res = null;
		for (Camera.Size size : supportedPreviewSizes) {
			Log.i("ObnevelCameraActivity",
					"getSupportPreviewSize w:" + size.width
							+ ", h:" + size.height);
			if (size.height == targetHeight) {
				if (res == null) {
					res = size;
				} else if (size.width < res.width) {
					res = size;
				}
			}
		}
		if (res == null) {
			res = findClosestSize(supportedPreviewSizes);
		}
		return res;
	}

	/**
	 * Cycles auto to on, on to off, and off to auto, and updates the icon and the stored mode so
	 * later parameter rebuilds keep it. Any other mode leaves everything unchanged, and a failed
	 * setParameters is ignored.
	 */
	private void toggleFlash() {
		final Camera camera = this.camera;
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			if ("auto".equals(parameters.getFlashMode())) {
				parameters.setFlashMode("on");
				flashMode = "on";
				showOnFlashIcon();
			} else if ("on".equals(camera.getParameters().getFlashMode())) {
				parameters.setFlashMode("off");
				flashMode = "off";
				showOffFlashIcon();
			} else if ("off".equals(camera.getParameters().getFlashMode())) {
				parameters.setFlashMode("auto");
				flashMode = "auto";
				showAutoFlashIcon();
			}
			try {
				camera.setParameters(parameters);
			} catch (Exception _e) {
			}
		}
	}

	private void showAutoFlashIcon() {
		flashButton.setImageResource(R.drawable.camera_auto_light_default);
	}

	private void showOffFlashIcon() {
		flashButton.setImageResource(R.drawable.camera_no_light_default);
	}

	private void showOnFlashIcon() {
		flashButton.setImageResource(R.drawable.camera_on_light_default);
	}

	final void showOkButton() {
		okButton.setVisibility(View.VISIBLE);
	}

	private void hideOkButton() {
		okButton.setVisibility(View.GONE);
	}

	private void showCapturingText() {
		capturingText.setVisibility(View.VISIBLE);
	}

	/**
	 * Cancel and OK are disabled as well, so nothing can be pressed while the photo is being
	 * saved.
	 */
	private void disableControls() {
		setControlsEnabled(false);
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}

	private void showCameraPreview() {
		// The image is made invisible rather than gone, so it keeps its place in the layout.
		previewImage.setVisibility(View.INVISIBLE);
		surfaceView.setVisibility(View.VISIBLE);
	}

	private void showCapturedImage() {
		surfaceView.setVisibility(View.GONE);
		previewImage.setVisibility(View.VISIBLE);
	}

	/**
	 * For example, with a title height of 100, a bitmap height of 1280 and a surface height of
	 * 1000, the first branch gives 100 * 1280 / 1000 = 128. Otherwise the result is the title
	 * height times the bitmap width divided by targetHeight.
	 */
	protected int computeDisplayHeight(Bitmap bitmap) {
		float bitmapRatio = bitmap.getWidth() * 1F / targetHeight;
		float surfaceHeight = surfaceView.getHeight();
		if (surfaceHeight < bitmap.getHeight()) {
			// we need to scale the captured image so that it fits inside
			// the space for the preview.
			return (int) (titleView.getHeight() * bitmap.getHeight() * 1F / surfaceHeight);
		} else {
			return (int) (titleView.getHeight() * bitmapRatio);
		}
	}

	/**
	 * Rotates by the sensor orientation, adding 90 degrees in landscape. A facing value of 1 is
	 * the front camera, whose image is mirrored horizontally.
	 */
	protected Matrix buildRotationMatrix(int bitmapWidth, int bitmapHeight) {
		final int orientation = context.getResources()
				.getConfiguration().orientation;
		Matrix matrix = new Matrix();
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			matrix.postRotate(this.cameraInfo.orientation + 90);
		} else {
			matrix.postRotate(this.cameraInfo.orientation);
		}
		// photo must be flipped for preview since front camera is mirrored
		if (this.cameraInfo.facing == 1) {
			matrix.postScale(-1, 1);
		}
		return matrix;
	}

	/**
	 * For example, with targetHeight 720, a title height of 100, a surface height of 700 and a
	 * bitmap width of 960, the surface is shorter than 820. The width is then 960 / 720 * 600 =
	 * 800.
	 */
	protected int computeDisplayWidth(Bitmap bitmap) {
		float bitmapRatio = bitmap.getWidth() * 1F / targetHeight;
		float surfaceHeight = surfaceView.getHeight();
		if (surfaceHeight < targetHeight + titleView.getHeight()) {
			return (int) (bitmapRatio * (surfaceHeight - titleView.getHeight()));
		} else if (surfaceHeight < bitmap.getHeight()) {
			// we need to scale the captured image so that it fits inside
			// the space for the preview.
			return (int) (bitmap.getWidth() * (bitmap.getHeight() * 1F / surfaceHeight));
		} else {
			return bitmap.getWidth();
		}
	}

    @Override
    public void finish() {
        super.finish();
        
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_title_light:
			toggleFlash();
			break;
		case R.id.camera_title_toggle:
			switchCamera();
			break;
		case R.id.camera_tool_cancel:
			handleCancel();
			break;
		case R.id.camera_tool_capture:
			takePicture();
			break;
		case R.id.camera_tool_ok:
			// The save runs only after the controls are disabled, so the photo cannot be changed
			// or discarded while it is being written.
			showCapturingText();
			disableControls();
			savePicture();
			break;
		default:
			break;
		}

	}

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 // buildRotationMatrix reads its configuration through this context field, so it has to be set
	 // before any capture.
	 this.context=this;
	 setContentView(R.layout.pizuscamera_layout);
	 bindViews();
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While a captured photo is shown, touches are consumed without refocusing.
		if (okButton.getVisibility() == View.VISIBLE) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			try {
				// Autofocus runs without a callback on each press. A failure, including one caused
				// by a released camera, is only logged.
				camera.autoFocus(null);
			} catch (Exception _e) {
				Log.i("ObnevelCameraActivity", _e.getMessage());
			}
		}
		return true;

	}

}
