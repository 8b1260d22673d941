/*
 * Background job started by DownloadPageFragment. It reads the downloaded comics from the DAO,
 * posts them as message 100, then calls getSdCardSize, which posts message 200.
 */
package com.obnevel.comics.my.view.download;

import android.os.Message;

import com.obnevel.comics.core.bean.ComicsDetail;

import java.util.List;

class LoadRecordsRunnable implements Runnable {
	final DownloadPageFragment fragment;

	LoadRecordsRunnable(DownloadPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		List<ComicsDetail> downlis = fragment.downLoadDao.getLoadedComicsList();
		Message msg = fragment.handler.obtainMessage(100, downlis);
		fragment.handler.sendMessage(msg);
		
		// 查询SD卡里面的缓存数据大小
		fragment.getSdCardSize();
	}
}
