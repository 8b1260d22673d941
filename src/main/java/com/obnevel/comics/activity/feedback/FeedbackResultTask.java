/*
 * Hands a feedback result to the fragment: send true goes to onSendResult, false to onListResult,
 * and nothing happens once the fragment no longer has an activity.
 */
package com.obnevel.comics.activity.feedback;

class FeedbackResultTask implements Runnable {
	final FeedBackPageFragment fragment;
	private final boolean send;
	private final Object result;

	FeedbackResultTask(FeedBackPageFragment fragment, boolean send, Object result) {
		this.fragment = fragment;
		this.send = send;
		this.result = result;
	}

	@Override
	public void run() {
		if (fragment.getActivity() == null) {
			return;
		}
		if (send) {
			fragment.onSendResult(result);
		} else {
			fragment.onListResult(result);
		}
	}
}
