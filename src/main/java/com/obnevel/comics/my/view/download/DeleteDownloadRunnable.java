/*
 * Worker-thread job for a delete. It removes the given comic ids from the local download database
 * and calls CacheUtil.clearCache(false). It then asks DownloadDetailController to delete the
 * downloaded files for the same ids, in that order.
 */
package com.obnevel.comics.my.view.download;

import com.obnevel.comics.core.controller.DownloadDetailController;
import com.obnevel.comics.util.CacheUtil;

import java.util.List;

class DeleteDownloadRunnable implements Runnable {

	final DeleteClickListener parentListener;
	private final List comicIds;

	DeleteDownloadRunnable(DeleteClickListener deleteClickListener, List ids) {
		this.parentListener = deleteClickListener;
		comicIds = ids;

	}

	@Override
	public void run() {
		parentListener.fragment.downLoadDao.deleteLocalComicUseIds(comicIds);
		CacheUtil.clearCache(false);
		DownloadDetailController.instance().deleteDownloadFileByComicId(comicIds);
		
}


}
