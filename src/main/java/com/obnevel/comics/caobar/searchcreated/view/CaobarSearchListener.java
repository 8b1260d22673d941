package com.obnevel.comics.caobar.searchcreated.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.api.ComicCaoBarApi;
import com.obnevel.comics.core.mapping.MapCaoBar;

import java.util.Map;

/** One page of the caobar list for a search key; a failed answer counts as no caobar. */
class CaobarSearchListener implements OnRequestListener {
	final SearchOrCreatedActivity activity;
	private final String key;
	private final int page;

	CaobarSearchListener(SearchOrCreatedActivity activity, String key, int page) {
		this.activity = activity;
		this.key = key;
		this.page = page;
	}

	@Override
	public void onResponse(String url, int requestId, final Object data, int statusCode, Request request,
			Map<String, String> headers) {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (data instanceof MapCaoBar && ((MapCaoBar) data).data != null
						&& ((MapCaoBar) data).data.content != null && key.equals(activity.key)) {
					activity.caobars.addAll(((MapCaoBar) data).data.content);
					// A full page may have more after it, so the answer waits for the next page
					if (((MapCaoBar) data).data.content.size() == SearchOrCreatedActivity.CAOBAR_PAGE_SIZE) {
						new ComicCaoBarApi(new CaobarSearchListener(activity, key, page + 1))
								.requestCaoBarData(page + 1, SearchOrCreatedActivity.CAOBAR_PAGE_SIZE);
						return;
					}
				}
				activity.onAnswer(key);
			}
		});
	}
}
