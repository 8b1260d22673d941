/*
 * Holds the chapters chosen for download while their picture lists are fetched. On any answer,
 * success or not, it hands those chapters and the raw data to ChapterController.queueDownloads.
 * That method fills in pictures when the data is a chapter list and queues the tasks either way.
 */
package com.obnevel.comics.core.controller;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.bean.LoaderModel;

import java.util.List;
import java.util.Map;

class DownloadChaptersListener implements OnRequestListener {
	final ChapterController controller;
	final int comicId;
	final String sourceName;
	final List<LoaderModel> chosen;

	DownloadChaptersListener(ChapterController controller, int comicId, String sourceName, List<LoaderModel> chosen) {
		this.controller = controller;
		this.comicId = comicId;
		this.sourceName = sourceName;
		this.chosen = chosen;
	}

	@Override
	public void onResponse(String url, int requestId, Object data, int statusCode, Request request,
			Map<String, String> headers) {
		controller.queueDownloads(comicId, sourceName, chosen, data);
	}
}
