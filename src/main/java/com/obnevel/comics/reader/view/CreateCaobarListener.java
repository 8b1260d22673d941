/*
 * Handles the reply to creating a caobar. On success the new caobar's name, id and url are copied
 * into the activity's comicData and a refresh is posted; any other reply only posts dismissal of
 * the dialog.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.read.bean.CreateCaobarComicRes;
import com.obnevel.comics.read.bean.IsExitCaobarComicData;

import java.util.Map;

/**
 * 新建漫吧回调
 */
class CreateCaobarListener implements OnRequestListener {
	final PicScreenShotActivity activity;

	CreateCaobarListener(PicScreenShotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String url, int requestType, Object obj, int resultCode, Request req, Map<String, String> requestData) {
		if (obj instanceof CreateCaobarComicRes) {
			CreateCaobarComicRes res = (CreateCaobarComicRes) obj;
			if (res.ok && res.data != null) {
				// comicData may still be null here, so an empty one is made before its fields are
				// copied in.
				if (activity.comicData == null) {
					activity.comicData = new IsExitCaobarComicData();
				}

				activity.comicData.caobarName = res.data.caobarName;
				activity.comicData.caobarId = res.data.caobarId;
				activity.comicData.url = res.data.url;
				activity.postRefresh();
			} else {
				activity.postDismissDialog();
			}
		} else {
			activity.postDismissDialog();
		}
	}

};
