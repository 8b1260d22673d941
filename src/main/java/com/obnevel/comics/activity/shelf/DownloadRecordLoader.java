/*
 * Background thread that fills the fragment's chaptersBySource map from two local stores: first
 * the comic's downloaded sources, then each source's stored chapter list.
 */
package com.obnevel.comics.activity.shelf;

import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.db.ChapterDao;
import com.obnevel.comics.core.db.UserDownLoadDao;

import java.util.List;

/** Reads the stored chapter lists of the comic's downloaded sources, which the reader is opened with. */
class DownloadRecordLoader extends Thread {
	final DownloadDetailListFragment fragment;

	DownloadRecordLoader(DownloadDetailListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		int comicId = fragment.comicDetail.id;
		// A null source list ends the thread and leaves the map untouched.
		List<Source> sources = new UserDownLoadDao(fragment.getActivity()).getLoaderSource(comicId);
		if (sources == null) {
			return;
		}
		ChapterDao chapterDao = new ChapterDao(fragment.getActivity());
		for (Source source : sources) {
			List<Chapter> chapters = chapterDao.getChapterList(comicId, source.name);
			if (chapters != null) {
				// Sources with no stored chapter list are skipped. Entries are written into the
				// fragment's map from this worker thread, not the main thread.
				fragment.chaptersBySource.put(source.name, chapters);
			}
		}
	}
}
