/*
 * Logs the outcome of the add-hot request that SearchResultFragment sends when a result row is
 * tapped, using SearchResultFragment's simple name as the tag. It changes no state and shows
 * nothing to the user.
 */
package com.obnevel.comics.read.view;

import android.util.Log;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.read.bean.ManhuaHotRes;

import java.util.Map;

class HotResponseListener implements OnRequestListener {
	final SearchResultFragment fragment;

	HotResponseListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String url, int context, Object data, int errorCode,
			Request request, Map<String, String> params) {
		if (data instanceof ManhuaHotRes) {
			ManhuaHotRes res = (ManhuaHotRes) data;
			// An ok response logs the comic id and hot count from res.data; a failed one logs the
			// server's reason.
			if (res.ok) {
				Log.i(SearchResultFragment.class.getSimpleName(), "manhuaId:"
						+ res.data.manhuaId + ", hot:" + res.data.hot);
			} else {
				Log.i(SearchResultFragment.class.getSimpleName(), "reasion:"
						+ res.reason);
			}
		} else {
			Log.i(SearchResultFragment.class.getSimpleName(),
					"reasion: request error.");
		}

	}
}
