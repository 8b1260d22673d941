/*
 * Handles the server reply to a portrait upload started in MyShelfFragment.onActivityResult. A
 * successful MapUserInfo schedules UpdatePortraitTask, while a failed one clears the pending
 * bitmap and schedules a failure toast; all UI work goes through the fragment's handler.
 */
package com.obnevel.comics.my.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapUserInfo;

import java.util.Map;

class PortraitUploadListener implements OnRequestListener {

	final MyShelfFragment fragment;

	PortraitUploadListener(MyShelfFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void onResponse(String url, int responseType, Object response,
			final int signalType, Request request,
			Map<String, String> headers) {
		if (response instanceof MapUserInfo) {
			MapUserInfo cm = (MapUserInfo) response;
			if (cm.ok) {
				fragment.mHandler.post(new UpdatePortraitTask(this, cm));
			} else {
				fragment.modPortraitData = null;
				fragment.mHandler.post(new ShowUploadFailTask(this));
			}
		}

		// Posted for every response, including ones that are not MapUserInfo, so the wait dialog
		// shown at upload start is dismissed in each case.
		fragment.mHandler.post(new HideWaitDialogTask(this));
	}

}
