/*
 * Forwards a caobar count from the loader to the fragment's handler, where SetCaobarCountTask
 * writes it into the label.
 */
package com.obnevel.comics.my.view;

import com.obnevel.comics.my.count.CountCallback;

class CaobarCountListener implements CountCallback {

	final MyShelfFragment fragment;

	CaobarCountListener(MyShelfFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void onCount(final int count) {
		fragment.mHandler.post(new SetCaobarCountTask(this, count));
	}

}
