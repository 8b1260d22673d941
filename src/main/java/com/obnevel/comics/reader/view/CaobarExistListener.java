/*
 * Handles the reply to the check for whether a caobar exists for the comic. A successful reply
 * that carries data is stored as the activity's comicData and then decides which view the activity
 * posts.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.read.bean.IsExitCaobarComicRes;

import java.util.Map;

class CaobarExistListener implements OnRequestListener {
	final PicScreenShotActivity activity;

	CaobarExistListener(PicScreenShotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String url, int requestType, Object obj, int resultCode, Request req, Map<String, String> requestData) {
		if (obj instanceof IsExitCaobarComicRes) {
			IsExitCaobarComicRes res = (IsExitCaobarComicRes) obj;
			if (res.ok && res.data != null) {
				activity.comicData = res.data;
				// A positive caobarId means one exists, so the bitmap is shown; zero or negative
				// posts the hint instead. A failed reply changes nothing at all.
				if (res.data.caobarId > 0) {
					activity.postShowBitmap();
				} else {
					activity.postShowHint();
				}
			}
		}
	}
}
