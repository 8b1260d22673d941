/*
 * Receives the caobar list answer for one search and moves it onto the activity's main-thread
 * handler.
 */
package com.obnevel.comics.caobar.searchcreated.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapCaoBar;

import java.util.Map;

/** The caobar list for one search key; a failed answer counts as no caobar. */
class CaobarSearchListener implements OnRequestListener {
	final SearchOrCreatedActivity activity;
	private final String key;

	CaobarSearchListener(SearchOrCreatedActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void onResponse(String url, int requestId, final Object data, int statusCode, Request request,
			Map<String, String> headers) {
		// The work is posted to the handler because the activity's lists and views may only be
		// touched on the main thread.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				// Results are kept only if the key is still the activity's current key, so an
				// answer to an older search adds nothing.
				if (data instanceof MapCaoBar && ((MapCaoBar) data).data != null
						&& ((MapCaoBar) data).data.content != null && key.equals(activity.key)) {
					activity.caobars.addAll(((MapCaoBar) data).data.content);
				}
				// onAnswer is called even on failure or for a stale key, so the pending count
				// still goes down; onAnswer itself ignores answers for other keys.
				activity.onAnswer(key);
			}
		});
	}
}
