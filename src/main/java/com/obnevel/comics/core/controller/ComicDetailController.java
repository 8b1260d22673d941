/*
 * Posts a detail request for one comic id and broadcasts the parsed result to every registered
 * OnRequestStateListener. The singleton is itself each request's listener, so every answer reaches
 * all listeners, whichever call started it. startUIRequest is a separate step that only calls
 * onRequestStart, and it is not triggered by requestComicDetail.
 */
package com.obnevel.comics.core.controller;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.mapping.MapComicDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads one comic's detail for every screen part that registers (header, sources tab, description
 * tab). Listeners are called on the thread of the answer.
 */
public class ComicDetailController implements OnRequestListener {

	public interface OnRequestStateListener {
		void onRequestComplete(String errorMessage, ComicsDetail comicDetail);

		void onRequestStart();
	}

	private static final String URL_DETAIL = "http://api.example/manhuaserver/app/temp/getManhuaDetail";
	private static ComicDetailController sInstance;
	/**
	 * Copy-on-write, so a listener may unregister from inside its own callback while the loops
	 * below run over a snapshot.
	 */
	private final List<OnRequestStateListener> mListeners = new CopyOnWriteArrayList<OnRequestStateListener>();

	public static synchronized ComicDetailController instance() {
		if (sInstance == null) {
			sInstance = new ComicDetailController();
		}
		return sInstance;
	}

	/**
	 * A listener already present is not added again, so it is called once per answer.
	 */
	public void registRequestStateListener(OnRequestStateListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRequestStateListener(OnRequestStateListener listener) {
		mListeners.remove(listener);
	}

	public void startUIRequest() {
		for (OnRequestStateListener listener : mListeners) {
			listener.onRequestStart();
		}
	}

	public void requestComicDetail(int comicId) {
		Map<String, String> params = new HashMap<String, String>();
		// The base parameters go in first, so the id put afterwards wins if they hold the same
		// key.
		CommonUtils.addBaseParam(ComicsApplication.getAppContext(), params);
		params.put("id", String.valueOf(comicId));
		Request request = new Request(URL_DETAIL);
		request.setOnRequestListener(this);
		request.setParser(new JsonParser(MapComicDetail.class, false));
		HttpConnectManager.getInstance(ComicsApplication.getAppContext()).doPost(request, params);
	}

	@Override
	public void onResponse(String url, int requestId, Object data, int statusCode, Request request,
			Map<String, String> headers) {
		ComicsDetail detail = null;
		// The default message is kept when data is neither type, or when a failed map has no
		// reason.
		String message = ComicsApplication.getAppContext().getString(R.string.net_exception);
		if (data instanceof MapComicDetail) {
			MapComicDetail map = (MapComicDetail) data;
			// Success needs both ok and non-null data; ok with null data falls to the reason if
			// there is one, else to the default.
			if (map.ok && map.data != null) {
				detail = map.data;
			} else if (map.reason != null) {
				message = map.reason;
			}
		} else if (data instanceof String) {
			// A String answer is taken as the error text itself.
			message = (String) data;
		}
		for (OnRequestStateListener listener : mListeners) {
			// Exactly one argument is non-null: the error text when no detail was found, else the
			// detail with a null message.
			listener.onRequestComplete(detail == null ? message : null, detail);
		}
	}
}
