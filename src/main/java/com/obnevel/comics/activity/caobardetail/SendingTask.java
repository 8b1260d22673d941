/*
 * Runnable that keeps one row per send. It looks for a send row with the same createTime, then
 * either marks that row as sending again or prepends a new row built by the fragment.
 */
package com.obnevel.comics.activity.caobardetail;

import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;
import com.obnevel.comics.core.bean.TucaoModel;

/** A send started: its row is added on top (once), or shown as sending again. */
class SendingTask implements Runnable {
	final CaoBarDetailFragment fragment;
	private final TucaoSendInfo info;

	SendingTask(CaoBarDetailFragment fragment, TucaoSendInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void run() {
		boolean shown = false;
		for (TucaoModel model : fragment.tucaoList) {
			// Only rows of type 1 that have send info are compared. Without this scan, a repeated
			// sending report would add the same row twice.
			if (model.type == 1 && model.sendInfo != null && model.sendInfo.createTime == info.createTime) {
				shown = true;
				break;
			}
		}
		if (shown) {
			fragment.adapter.updateSendState(info.createTime, TucaoSendInfo.STATE_SENDING);
		} else {
			fragment.adapter.prependTucao(fragment.buildTucao(info));
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
