/*
 * Handles the create-caobar response by hiding the loading indicator and then posting either an
 * open-caobar task or a failure message to the activity's handler.
 */
package com.obnevel.comics.read.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.read.bean.CreateCaobarComicRes;

import java.util.Map;

/**
 * 创建草吧回调: opens the new caobar, or shows the failure message.
 */
class CreateCaobarResponseListener implements OnRequestListener {
	final CreateCaobarActivity activity;

	CreateCaobarResponseListener(CreateCaobarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String url, int id, Object obj, int statusCode, Request request,
			Map<String, String> headers) {
		activity.hideLoading();
		// Success needs a CreateCaobarComicRes with ok set and non-null data. A null or
		// differently typed object takes the failure branch too.
		if (obj instanceof CreateCaobarComicRes && ((CreateCaobarComicRes) obj).ok
				&& ((CreateCaobarComicRes) obj).data != null) {
			activity.handler.post(new CaobarOpenTask(activity, ((CreateCaobarComicRes) obj).data.caobarId));
		} else {
			// What message 1 shows is decided by the activity's handler.
			activity.handler.sendEmptyMessage(1);
		}
	}
}
