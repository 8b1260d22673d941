/*
 * Receives the reply to the chapter list request for LoadingFragment. A usable reply is sorted,
 * stored on the ReaderController and followed by loadPictures; anything else shows the load error.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapComicChapter;
import com.obnevel.comics.reader.model.ChapterComparator;

import java.util.Collections;
import java.util.Map;

class ChapterListResponseListener implements OnRequestListener{
	final LoadingFragment fragment;
	
	ChapterListResponseListener(LoadingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String url, int requestType, Object obj,
			int resultCode, Request req, Map<String, String> requestData) {
		if (obj instanceof MapComicChapter) {
			MapComicChapter res = (MapComicChapter) obj;
			if (obj != null && res.data != null) {
				// Without a model or its source there is nothing to attach the chapters to, so
				// this counts as a failure as well.
				if (fragment.readerManager.getReaderModel() == null
						|| fragment.readerManager.getReaderModel().source == null) {
					fragment.showLoadError();
					return;
				}
				// Sorts the reply's own list in place with ChapterComparator before storing it.
				Collections.sort(res.data, new ChapterComparator());
				fragment.readerManager.setChapters(res.data);
				fragment.loadPictures();
			} else {
				fragment.showLoadError();
			}
		} else {
			fragment.showLoadError();
		}
	}
}
