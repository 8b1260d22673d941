/*
 * Shows a short upload-failure toast through the fragment's ToastHelper; the duration argument 0
 * equals Toast.LENGTH_SHORT.
 */
package com.obnevel.comics.my.view;

import com.obnevel.comics.R;

class ShowUploadFailTask implements Runnable {

	final PortraitUploadListener listener;

	ShowUploadFailTask(PortraitUploadListener listener) {
		this.listener = listener;
	}

	@Override public void run() {
		listener.fragment.pToast.configure(R.string.headicon_upload_fail, 0)
				.show();
	}

}
