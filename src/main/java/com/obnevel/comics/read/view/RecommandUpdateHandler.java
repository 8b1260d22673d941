/*
 * Maps message codes 1 and 2 to RecommandUpdateFragment's error and no-data states, on the looper
 * of the thread that created it; any other code is ignored.
 */
package com.obnevel.comics.read.view;

import android.os.Handler;
import android.os.Message;

class RecommandUpdateHandler extends Handler {
	final RecommandUpdateFragment fragment;

	RecommandUpdateHandler(RecommandUpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 加载数据失败
			fragment.notifyError();
			break;
		case 2: // 列表数据为空
			fragment.notifyNoData();
			break;
		default:
			break;
		}

	}
}
