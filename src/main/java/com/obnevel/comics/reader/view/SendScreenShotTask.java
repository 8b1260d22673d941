/*
 * Saves the activity's screen-shot bitmap as a JPEG in the send temporary directory on a
 * background thread. Then, on the UI thread, it sends the image as a one-picture post to the
 * caobar in comicData. A failed or skipped save dismisses the loading dialog and shows a failure
 * toast. A good save shows a sending toast and closes the activity.
 */
package com.obnevel.comics.reader.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;
import com.obnevel.comics.caobar.tucao.image.TucaoSendManager;
import com.obnevel.comics.caobar.tucao.send.SendTucaoController;
import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

class SendScreenShotTask extends AsyncTask<Void, Void, Boolean> {

	final PicScreenShotActivity activity;
	private String savedPath;

	SendScreenShotTask(PicScreenShotActivity activity) {
		this.activity = activity;
	}

	// 保存截屏
	protected Boolean saveScreenShot(Void... params) {
		// Stays false when there is no bitmap, so onSaveResult takes the failure branch; otherwise
		// it holds saveBitmap's result.
		Boolean save = false;
		if (activity.screenShotBitmap != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(StoragePaths.getSendTmpDir());
			long current = System.currentTimeMillis();
			sb.append(current).append(".jpg");
			savedPath = sb.toString();
			save = DensityUtils.saveBitmap(activity.screenShotBitmap, savedPath,
					Bitmap.CompressFormat.JPEG);
		}
		return save;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return saveScreenShot(params);
	}

	@Override
	protected void onPostExecute(Boolean save) {
		onSaveResult(save);
	}

	protected void onSaveResult(Boolean save) {
		if (save != null && save && !TextUtils.isEmpty(savedPath)) {
			List<PictureInfo> list = new ArrayList<PictureInfo>();
			PictureInfo info = new PictureInfo();
			info.picture = savedPath;
			list.add(info);
			TucaoSendInfo sendInfo = new TucaoSendInfo();
			sendInfo.draftId = 0;
			// comicData must be set by this point; its id is narrowed to int with a cast.
			sendInfo.caobarId = (int) activity.comicData.caobarId;
			sendInfo.caobarIcon = activity.comicData.url;
			sendInfo.caobarName = activity.comicData.caobarName;
			sendInfo.createTime = System.currentTimeMillis();
			sendInfo.picturelist = list;
			sendInfo.content = "";
			sendInfo.type = 1;
			// Observers of TucaoSendManager hear about the post before SendTucaoController starts
			// sending it, and the activity closes right after the send is started.
			TucaoSendManager.getInstance().notifyObservers(sendInfo);
			SendTucaoController sendTucaoController = new SendTucaoController(
					activity.context);
			sendTucaoController.send(sendInfo);
			Toast.makeText(activity.context, R.string.screen_shot_sending,
					Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			activity.dismissLoadingDialog();
			Toast.makeText(activity.context, R.string.send_fail,
					Toast.LENGTH_SHORT).show();
		}
	}

}
