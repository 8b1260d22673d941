/*
 * Fetches a source's chapter list, joins it with the saved download records and hands both lists
 * to the single registered callback. It also starts the downloads of chosen chapters. Requests go
 * out through ComicChapterApi with small listener objects that carry the request's ids back to
 * onChapters or queueDownloads. Starting a download first records every chosen chapter as started
 * and tells the caller. Only then does it either fetch missing picture lists or queue the
 * LoadExecutorTask jobs at once through LoaderManager.
 */
package com.obnevel.comics.core.controller;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.core.api.ComicChapterApi;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.db.UserDownLoadDao;
import com.obnevel.comics.core.manage.loader.LoaderManager;
import com.obnevel.comics.core.manage.loader.LoaderManager.StartTaskCallback;
import com.obnevel.comics.core.mapping.MapComicChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapters of one source with their download states (one callback slot), and the start of the
 * chosen chapters' downloads.
 */
public class ChapterController {

	public interface OnLoaderModelCallback {
		void onLoaderModelCallback(List<Chapter> chapters, List<LoaderModel> loaderModels);
	}

	private static ChapterController sInstance;
	/**
	 * One slot: a new callback replaces the old one and null stops delivery; volatile because
	 * answers arrive on other threads.
	 */
	private volatile OnLoaderModelCallback mCallback;

	public static synchronized ChapterController instance() {
		if (sInstance == null) {
			sInstance = new ChapterController();
		}
		return sInstance;
	}

	public void setOnLoaderModelCallback(OnLoaderModelCallback callback) {
		mCallback = callback;
	}

	/**
	 * Both request kinds answer through ChapterResponseListener into onChapters; they differ only
	 * in the ComicChapterApi call made.
	 */
	public void requestChapterList(int comicId, String sourceName, int origin) {
		new ComicChapterApi(new ChapterResponseListener(this, comicId, sourceName, origin)).requestComicChapter(comicId, sourceName);
	}

	public void requestChapterListNoPic(int comicId, String sourceName, int origin) {
		new ComicChapterApi(new ChapterResponseListener(this, comicId, sourceName, origin)).requestComicChapterNoPic(comicId, sourceName);
	}

	/** Joins the chapters with their download records; fromDetail: the chapters came with the detail. */
	public void onChapterResponse(int comicId, String sourceName, int origin, List<Chapter> chapters, boolean fromDetail) {
		List<LoaderModel> models = new UserDownLoadDao(ComicsApplication.getAppContext())
				.getLoaderModelList(comicId, sourceName, origin, chapters);
		// Read once into a local so that a callback cleared between the null check and the call
		// cannot cause a NullPointerException.
		OnLoaderModelCallback callback = mCallback;
		if (callback != null) {
			callback.onLoaderModelCallback(chapters, models);
		}
	}

	/**
	 * Starts the selected chapters that are not downloaded yet: their records are saved as started
	 * at once; chapters without pictures get them from the server before their tasks are queued.
	 */
	public void startDownload(int comicId, String sourceName, List<LoaderModel> all, StartTaskCallback callback) {
		List<LoaderModel> chosen = new ArrayList<LoaderModel>();
		boolean needPictures = false;
		for (LoaderModel model : all) {
			// Only chapters that are selected and still in STATE_LOADER_NONE are taken; chapters
			// in any other state are left as they are.
			if (model.isSelect && model.loadeState == LoaderModel.STATE_LOADER_NONE) {
				chosen.add(model);
				// A single missing picture list is enough to fetch the whole chapter list once,
				// for all chosen chapters.
				needPictures |= model.chapter.pictures == null || model.chapter.pictures.isEmpty();
			}
		}
		// With nothing chosen, no records are written and the callback is not called.
		if (chosen.size() == 0) {
			return;
		}
		UserDownLoadDao dao = new UserDownLoadDao(ComicsApplication.getAppContext());
		for (LoaderModel model : chosen) {
			model.comicId = comicId;
			model.sourceName = sourceName;
			// The chapter is deselected and marked started in memory too, so a second call on the
			// same list does not take it again.
			model.isSelect = false;
			model.loadeState = LoaderModel.STATE_LOADER_START;
			// The -1 and the zero sizes are the record's fresh-start values; LoadExecutorTask
			// overwrites them after each picture.
			dao.saveOrUpdateLoadeInfo(comicId, model.origin, sourceName, model.chapter.index,
					LoaderModel.STATE_LOADER_START, -1, 0, 0, 0);
		}
		// Called before any network work, so the screen can show the new states at once.
		if (callback != null) {
			callback.onStartTaskCallback();
		}
		if (needPictures) {
			new ComicChapterApi(new DownloadChaptersListener(this, comicId, sourceName, chosen)).requestComicChapter(comicId, sourceName);
		} else {
			queueDownloads(comicId, sourceName, chosen, null);
		}
	}

	/** Puts the server's pictures on the chosen chapters (by index), stores the chapters, queues the tasks. */
	void queueDownloads(int comicId, String sourceName, List<LoaderModel> chosen, Object data) {
		// Any other answer, such as an error string or a failed parse, still reaches the storing
		// and queueing below. A chapter then left without pictures makes LoadExecutorTask try the
		// stored list and, failing that, pause.
		if (data instanceof MapComicChapter && ((MapComicChapter) data).data != null) {
			for (Chapter chapter : ((MapComicChapter) data).data) {
				for (LoaderModel model : chosen) {
					// Matched on chapter index; a server chapter that matches no chosen chapter is
					// ignored.
					if (model.chapter.index == chapter.index) {
						model.chapter.pictures = chapter.pictures;
					}
				}
			}
		}
		new UserDownLoadDao(ComicsApplication.getAppContext()).saveLoaderChapters(comicId, sourceName, chosen, false);
		for (LoaderModel model : chosen) {
			// No callback is passed, so progress reaches only views registered through
			// LoaderManager.registerProgress.
			LoaderManager.startLoaderState(model, null);
		}
	}

	void onChapters(int comicId, String sourceName, int origin, Object data) {
		// A missing or malformed chapter list is reported as null for both lists, which the
		// callback must accept.
		if (data instanceof MapComicChapter && ((MapComicChapter) data).data != null) {
			onChapterResponse(comicId, sourceName, origin, ((MapComicChapter) data).data, false);
		} else {
			OnLoaderModelCallback callback = mCallback;
			if (callback != null) {
				callback.onLoaderModelCallback(null, null);
			}
		}
	}
}
