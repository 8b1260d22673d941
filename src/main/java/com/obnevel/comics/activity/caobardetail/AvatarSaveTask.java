/*
 * The task runs off the main thread, so every view change goes through fragment.handler.
 * sendPicture returns its answer directly and blocks this thread until the upload ends.
 */
package com.obnevel.comics.activity.caobardetail;

import android.graphics.Bitmap;

import com.obnevel.comics.caobar.tucao.bean.PictureResponse;
import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.core.api.TucaoPublishApi;
import com.obnevel.comics.util.DensityUtils;

import java.io.File;

/**
 * Worker thread: saves the cropped icon, uploads it, then asks the server to use it as the caobar
 * icon (the answer comes back to the fragment's onResponse). A failed save or upload closes the
 * upload dialog with the change-fail toast.
 */
class AvatarSaveTask implements Runnable {
	final CaoBarDetailFragment fragment;
	private final Bitmap avatar;

	AvatarSaveTask(CaoBarDetailFragment fragment, Bitmap avatar) {
		this.fragment = fragment;
		this.avatar = avatar;
	}

	@Override
	public void run() {
		// The fixed capture file is reused and overwritten with the cropped bitmap before the
		// upload.
		File file = new File(StoragePaths.getImageDir(), "caobardetail_icon.png");
		String url = null;
		if (DensityUtils.saveBitmap(avatar, file.getAbsolutePath(), Bitmap.CompressFormat.PNG)) {
			// uploaded as a tucao picture is (one file, no size or flags)
			PictureResponse response = new TucaoPublishApi(null).sendPicture(fragment.context, file,
					null, null, null, null, null, null);
			// A URL counts only if the response is ok and carries data. For example, ok with null
			// data leaves url null and takes the failure path.
			url = response != null && response.ok && response.data != null ? response.data.path : null;
		}
		if (url == null) {
			// Both posts go to the same handler, so the upload dialog closes before the fail toast
			// shows.
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					fragment.hideUploading();
				}
			});
			fragment.handler.post(new ChangeFailToastTask(fragment));
			return;
		}
		// pendingData is stored before the request is sent, so it is already in place when the
		// server's answer reaches the fragment.
		fragment.pendingData = url;
		fragment.detailApi.updateCaobarPortrait(fragment.caobarModel.caobarId, url);
	}
}
