/*
 * Updates the caobar label only when the notifying loader is a ShelfCountLoaderImpl and drops
 * counts from other loaders. It runs on the fragment's handler and reaches the fragment through
 * ServerCountCallback and MessageCountObserver.
 */
package com.obnevel.comics.my.view;

import com.obnevel.comics.my.notify.ShelfCountLoaderImpl;

class SetMessageCountTask implements Runnable {

	final ServerCountCallback listener;
	private final Object data;
	private final int count;

	SetMessageCountTask(ServerCountCallback listener, Object data, int count) {
		this.listener = listener;
		this.data = data;
		this.count = count;
	}

	@Override public void run() {
		if (data instanceof ShelfCountLoaderImpl) {
			listener.listener.fragment.caobarCount.setText("" + count);
		}
	}

}
