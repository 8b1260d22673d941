/*
 * Runnable that marks the row whose createTime matches as failed and redraws the list. The info's
 * own state field is left unchanged here.
 */
package com.obnevel.comics.activity.caobardetail;

import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;

/** A send failed: its row shows the failure with resend and delete. */
class SendFailTask implements Runnable {
	final CaoBarDetailFragment fragment;
	private final TucaoSendInfo info;

	SendFailTask(CaoBarDetailFragment fragment, TucaoSendInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void run() {
		fragment.adapter.updateSendState(info.createTime, TucaoSendInfo.STATE_SEND_FAIL);
		fragment.adapter.notifyDataSetChanged();
	}
}
