/*
 * Runnable posted after each portrait upload response, dismissing the fragment's upload wait
 * dialog if it is showing.
 */
package com.obnevel.comics.my.view;

class HideWaitDialogTask implements Runnable {

	final PortraitUploadListener listener;

	HideWaitDialogTask(PortraitUploadListener listener) {
		this.listener = listener;
	}

	@Override public void run() {
		listener.fragment.hiddenWaitDailog();
	}

}
