/*
 * Reacts to MessageNotifier updates. When the notified object is a ShelfCountLoader, it asks that
 * loader for a count and routes the result through ServerCountCallback to the fragment's handler;
 * other data is ignored.
 */
package com.obnevel.comics.my.view;

import java.util.Observable;
import java.util.Observer;

import com.obnevel.comics.my.count.ShelfCountLoader;

class MessageCountObserver implements Observer {

	final MyShelfFragment fragment;

	MessageCountObserver(MyShelfFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void update(Observable observable, Object data) {
		if (data instanceof ShelfCountLoader) {
			((ShelfCountLoader) data).loadCount(fragment.mContext,
					new ServerCountCallback(this, data));
		}
	}

}
