/*
 * Carries the loader object from MessageCountObserver alongside the count, so SetMessageCountTask
 * can decide on the handler whether the count applies to the caobar label.
 */
package com.obnevel.comics.my.view;

import com.obnevel.comics.my.count.CountCallback;

class ServerCountCallback implements CountCallback {

	final MessageCountObserver listener;
	private final Object data;

	ServerCountCallback(MessageCountObserver listener, Object data) {
		this.listener = listener;
		this.data = data;
	}

	@Override public void onCount(int count) {
		listener.fragment.mHandler
				.post(new SetMessageCountTask(this, data, count));
	}

}
