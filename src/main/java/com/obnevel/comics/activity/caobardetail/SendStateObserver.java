/*
 * Send listener that forwards each state change to the fragment. The info reaches handleSendState
 * on the same thread that reported it, so that method must not assume the main thread.
 */
package com.obnevel.comics.activity.caobardetail;

import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;
import com.obnevel.comics.caobar.tucao.image.TucaoSendListener;

/** Progress of the tucaos being sent (from worker threads) goes to the detail screen. */
class SendStateObserver extends TucaoSendListener {
	final CaoBarDetailFragment fragment;

	SendStateObserver(CaoBarDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSendStateChanged(TucaoSendInfo info) {
		// Only sends into this caobar concern this screen.
		if (info.caobarId == fragment.caobarModel.caobarId) {
			fragment.handleSendState(info);
		}
	}
}
