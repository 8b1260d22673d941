/*
 * Writes the loaded count into the caobar label as decimal text, running on the fragment's
 * handler.
 */
package com.obnevel.comics.my.view;

class SetCaobarCountTask implements Runnable {

	final CaobarCountListener listener;
	private final int count;

	SetCaobarCountTask(CaobarCountListener listener, int count) {
		this.listener = listener;
		this.count = count;
	}

	@Override public void run() {
		listener.fragment.caobarCount.setText("" + count);
	}

}
