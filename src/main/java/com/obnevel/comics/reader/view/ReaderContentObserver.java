/*
 * Observer that, on any notification and ignoring its arguments, rebuilds the reader's content
 * fragment and then updates its layout, in that order.
 */
package com.obnevel.comics.reader.view;

import java.util.Observable;
import java.util.Observer;

class ReaderContentObserver implements Observer {
	final ReaderActivity activity;

	ReaderContentObserver(ReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		activity.setupContentFragment();
		activity.updateContentLayout();
	}
}
