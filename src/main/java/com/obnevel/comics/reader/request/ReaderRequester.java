/*
 * Static helpers that start the two network requests the reader needs for a comic source: its
 * chapter list, through ComicChapterApi, and the pictures of one chapter, sent as a POST. Results
 * reach the given OnRequestListener rather than being returned.
 */
package com.obnevel.comics.reader.request;

import android.content.Context;

import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.api.ComicChapterApi;
import com.obnevel.comics.core.mapping.MapPictureList;

import java.util.HashMap;
import java.util.Map;

/**
 * Chapter and picture lists of one comic source. The urls are the ones ReaderController compares
 * (the chapter list is ComicChapterApi's request).
 */
public class ReaderRequester {

	public static void requestChapters(Context c, int comicId, String sourceName, OnRequestListener listener) {
		new ComicChapterApi(listener).requestComicChapter(comicId, sourceName);
	}

	public static void requestPictures(Context c, int comicId, String sourceName, int chapterIndex,
			OnRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Base parameters go in first, so the id, source and index put below replace any entry
		// with the same key.
		CommonUtils.addBaseParam(c, params);
		params.put("id", String.valueOf(comicId));
		params.put("source", sourceName);
		params.put("index", String.valueOf(chapterIndex));
		Request request = new Request("http://api.example/manhuaserver/app/temp/getManhuaSection");
		request.setOnRequestListener(listener);
		// The response body is parsed as JSON into MapPictureList before the listener receives it.
		request.setParser(new JsonParser(MapPictureList.class, false));
		HttpConnectManager.getInstance(c).doPost(request, params);
	}
}
