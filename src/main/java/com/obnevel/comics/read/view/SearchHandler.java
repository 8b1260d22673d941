/*
 * Drives SearchFragment's overlay from codes matching its MSG_ constants. Code 2 (error) shows the
 * error view, codes 1 (success) and 3 (no data) both remove the overlay, and other codes are
 * ignored.
 */
package com.obnevel.comics.read.view;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
	final SearchFragment fragment;

	SearchHandler(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			fragment.showErrorLoadView();
			break;
		case 3:
			fragment.removePreLoadView();
			break;
		case 1:
			fragment.removePreLoadView();
			break;
		default:
			break;
		}

	}
}
