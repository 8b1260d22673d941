/*
 * Remembers the comic id, source name and origin of one chapter-list request. When the answer
 * arrives, it hands them with the raw data to ChapterController.onChapters. That method either
 * joins the chapters with their download records or reports failure with null lists.
 */
package com.obnevel.comics.core.controller;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;

import java.util.Map;

class ChapterResponseListener implements OnRequestListener {
	final ChapterController controller;
	final int comicId;
	final String sourceName;
	final int origin;

	ChapterResponseListener(ChapterController controller, int comicId, String sourceName, int origin) {
		this.controller = controller;
		this.comicId = comicId;
		this.sourceName = sourceName;
		this.origin = origin;
	}

	@Override
	public void onResponse(String url, int requestId, Object data, int statusCode, Request request,
			Map<String, String> headers) {
		// Forwards every answer, success or failure; onChapters decides by the data's type.
		controller.onChapters(comicId, sourceName, origin, data);
	}
}
