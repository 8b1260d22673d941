/*
 * Receives the picture list reply for LoadingFragment, together with the chapter index it was
 * requested for. It stores the pictures and starts the reader, or else reports a failure or empty
 * data.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapPictureList;

import java.util.Map;

class PictureListResponseListener implements OnRequestListener {

	private final int position;
	final LoadingFragment fragment;

	PictureListResponseListener(LoadingFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onResponse(String url, int requestType, Object obj,
			int resultCode, Request req, Map<String, String> requestData) {
		if (obj instanceof MapPictureList) {
			MapPictureList res = (MapPictureList) obj;
			if (obj == null || res.data == null) {
				fragment.showLoadError();
				return;
			}
			// If the reader model is disabled by now, the reply is dropped without an error, and
			// the loading screen stays as it is.
			if (!fragment.readerManager.isModelEnable(false)) {
				return;
			}
			if (res.data.size() == 0) {// 无数据
				fragment.showNoData();
			} else {
				// position is the chapter index captured when the request was made.
				fragment.readerManager.setPictures(res.data, position);
				fragment.startLoaderAndShow();
			}
		} else {
			fragment.showLoadError();
		}
	}
}
