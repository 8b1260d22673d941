/*
 * Runnable that marks the send info and its row as sending, redraws the list, and then hands the
 * info back to the store to send again.
 */
package com.obnevel.comics.activity.caobardetail;

import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;

/** Sends a failed tucao again; the row shows it as sending. */
class ResendTask implements Runnable {
	final CaoBarDetailFragment fragment;
	private final TucaoSendInfo info;

	ResendTask(CaoBarDetailFragment fragment, TucaoSendInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void run() {
		info.state = TucaoSendInfo.STATE_SENDING;
		// Rows are matched by createTime, which identifies one send. The adapter is updated before
		// the store is called, so the row already shows sending.
		fragment.adapter.updateSendState(info.createTime, TucaoSendInfo.STATE_SENDING);
		fragment.adapter.notifyDataSetChanged();
		fragment.tucaoStore.send(info);
	}
}
