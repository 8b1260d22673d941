/*
 * Listener for the hot-caobar request that FollowPageFragment sends. A successful reply with a
 * non-empty content list goes to CaoBarShowDataTask on the fragment's handler. Any other outcome
 * shows the empty view. In every case a RefreshCompleteTask is posted afterwards to stop the
 * pull-to-refresh spinner.
 */
package com.obnevel.comics.activity.caobar;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapCaoBar;

import java.util.Map;

class CaoBarResponseHandler implements OnRequestListener {
	final FollowPageFragment fragment;

	CaoBarResponseHandler(FollowPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String url, int id, Object data, int errorFlag, Request request, Map<String, String> headers) {
		if (data instanceof MapCaoBar) {
			MapCaoBar map = (MapCaoBar) data;
			if (map.ok && map.data != null) {
				if (map.data.content != null && map.data.content.size() > 0) {
					fragment.mHandler.post(new CaoBarShowDataTask(this, map));
				} else {
					fragment.showNoData();
				}
			} else {
				fragment.showNoData();
			}
		} else {
			fragment.showNoData();
		}
		fragment.mHandler.post(new RefreshCompleteTask(this));
	}
}
