/*
 * Receives the comic search answer for one key and moves it onto the activity's main-thread
 * handler.
 */
package com.obnevel.comics.caobar.searchcreated.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapUpdate;

import java.util.Map;

/** The comics found for one search key; a failed answer counts as no comic. */
class ComicSearchListener implements OnRequestListener {
	final SearchOrCreatedActivity activity;
	private final String key;

	ComicSearchListener(SearchOrCreatedActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void onResponse(String url, int requestId, final Object data, int statusCode, Request request,
			Map<String, String> headers) {
		// The work is posted because the comics list is read and written only on the main thread.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				// A missing list, a wrong type or a newer key means no comics are added from this
				// answer.
				if (data instanceof MapUpdate && ((MapUpdate) data).data != null
						&& ((MapUpdate) data).data.list != null && key.equals(activity.key)) {
					activity.comics.addAll(((MapUpdate) data).data.list);
				}
				// onAnswer is always called, so the activity still receives its second answer when
				// this one fails.
				activity.onAnswer(key);
			}
		});
	}
}
