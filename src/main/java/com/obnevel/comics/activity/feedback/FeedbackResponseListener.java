/*
 * Turns every request answer into a FeedbackResultTask posted to the page's main-thread handler.
 * Callbacks from any thread therefore reach the fragment on the UI thread.
 */
package com.obnevel.comics.activity.feedback;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.feedback.action.FeedbackAction;

import java.util.Map;

/**
 * Hands each feedback answer to the page on the main thread.
 */
class FeedbackResponseListener implements OnRequestListener {
	final FeedBackPageFragment fragment;

	FeedbackResponseListener(FeedBackPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String url, int id, Object result, int statusCode, Request request,
			Map<String, String> headers) {
		// The flag is true only when the answer's URL equals FeedbackAction.URL_SEND.
		fragment.handler.post(new FeedbackResultTask(fragment, FeedbackAction.URL_SEND.equals(url), result));
	}
}
