/*
 * Response callback for the followed-caobar request. It only unpacks the response and hands the UI
 * work to runOnUiThread instead of touching views here.
 */
package com.obnevel.comics.activity.otheruser;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapCaoBar;

import java.util.Map;

/**
 * The followed caobars arrive; they are shown on the main thread (an empty list on failure).
 */
class FollowedCaobarListener implements OnRequestListener {
	final CaobarFollowedActivity activity;

	FollowedCaobarListener(CaobarFollowedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String url, int id, Object data, int status, Request request,
			Map<String, String> headers) {
		// Any other payload type, a response with ok false, or a missing data part all collapse to
		// a null list, which ShowFollowedCaobarsTask shows as an empty list.
		MapCaoBar res = data instanceof MapCaoBar ? (MapCaoBar) data : null;
		activity.runOnUiThread(new ShowFollowedCaobarsTask(this,
				res != null && res.ok && res.data != null ? res.data.content : null));
	}
}
