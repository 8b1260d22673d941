/*
 * Receives the save response from the request layer and moves its handling onto the activity's
 * handler, wrapped in a UserInfoSavedTask.
 */
package com.obnevel.comics.activity.user;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapUserInfo;

import java.util.Map;

/**
 * Result of saving the user info, handled on the main thread.
 */
class UserInfoSaveListener implements OnRequestListener {
	final UserInfoActivity activity;

	UserInfoSaveListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String url, int id, Object data, int status, Request request,
			Map<String, String> headers) {
		// Any data that is not a MapUserInfo becomes null, which the task reports as a generic
		// failure.
		activity.handler.post(new UserInfoSavedTask(this, data instanceof MapUserInfo ? (MapUserInfo) data : null));
	}
}
