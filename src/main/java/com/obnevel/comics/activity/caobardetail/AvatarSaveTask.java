package com.obnevel.comics.activity.caobardetail;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.obnevel.comics.caobar.tucao.bean.PictureResponse;
import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.util.DensityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Worker thread: saves the cropped icon, uploads it, then asks the server to use it as the caobar
 * icon (the answer comes back to the fragment's onResponse). A failed save or upload closes the
 * upload dialog with the change-fail toast.
 */
class AvatarSaveTask implements Runnable {
	private static final String UPLOAD_URL = "http://api.example/manhuaserver/app/caobar/uploadPicture";
	final CaoBarDetailFragment fragment;
	private final Bitmap avatar;

	AvatarSaveTask(CaoBarDetailFragment fragment, Bitmap avatar) {
		this.fragment = fragment;
		this.avatar = avatar;
	}

	@Override
	public void run() {
		File file = new File(StoragePaths.getImageDir(), "caobardetail_icon.png");
		String url = null;
		if (DensityUtils.saveBitmap(avatar, file.getAbsolutePath(), Bitmap.CompressFormat.PNG)) {
			url = upload(file);
		}
		if (url == null) {
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					fragment.hideUploading();
				}
			});
			fragment.handler.post(new ChangeFailToastTask(fragment));
			return;
		}
		fragment.pendingData = url;
		fragment.detailApi.updateCaobarPortrait(fragment.caobarModel.caobarId, url);
	}

	/** The picture's URL on the server, or null. */
	private String upload(File file) {
		String boundary = "----caobaricon" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"accountId\"\r\n\r\n"
					+ PreferenceManager.getUserID() + "\r\n").getBytes("UTF-8"));
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
			out.write(DensityUtils.readBytes(file.getAbsolutePath()));
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			PictureResponse response = new Gson().fromJson(body.toString("UTF-8"), PictureResponse.class);
			return response != null && response.ok && response.data != null ? response.data.path : null;
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
