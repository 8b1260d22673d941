/*
 * When run, tells the held LeftToRightFragment to call checkSplit, which realigns its pager with
 * the reader model.
 */
package com.obnevel.comics.reader.view;

class LeftToRightCheckRunnable implements Runnable {
	final LeftToRightFragment fragment;
	LeftToRightCheckRunnable(LeftToRightFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void run() {
        fragment.checkSplit();
    }
}
