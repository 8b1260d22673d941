/*
 * Holds the reading position for one comic and drives chapter and page navigation. openReader or
 * initModel builds a ReaderPageState from a Source. startReader then either publishes that state
 * or, when the current chapter has no pictures, requests them through ReaderRequester. onResponse
 * routes replies to the picture or chapter handler, and the picture handler calls startReader
 * again. Changes meant for the view go out through notifyModelChanged, which puts an action code
 * in model.pageIndex and passes the same model to ReaderObservable's observers. saveHistory
 * persists the position on a separate thread.
 */
package com.obnevel.comics.reader.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.db.ChapterDao;
import com.obnevel.comics.core.db.ReadHistoryDao;
import com.obnevel.comics.core.mapping.MapComicChapter;
import com.obnevel.comics.core.mapping.MapPictureList;
import com.obnevel.comics.reader.model.ReaderPageState;
import com.obnevel.comics.reader.request.ReaderRequester;
import com.obnevel.comics.reader.view.ReaderActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReaderController implements OnRequestListener {

	/**
	 * Created on the first saveHistory call; while it is null, isSourceChanged returns false, so
	 * nothing is written.
	 */
	ReadHistoryDao readHistoryDao;
	/**
	 * Null until initModel gets a non-null source. width holds the current chapter's Chapter.index
	 * value, not its list position, and height holds the picture position within that chapter.
	 */
	ReaderPageState model;

	private static ReaderController instance;

	/**
	 * Creates the single shared controller on first use; the animator's callbacks and listeners
	 * reach the controller only through this method.
	 */
	public static ReaderController getInstance() {
		if (null == instance) {
			instance = new ReaderController();
		}
		return instance;
	}

	/**
	 * Set by startReader and cleared by initModel; onChapterListResponse restarts reading only
	 * while it is true.
	 */
	private boolean started;

	private boolean enabled = true;

	private ReaderController(){

	}

	/**
	 * True only when a DAO exists and the stored history differs from source; HistoryUpdateThread
	 * uses it to skip writing an unchanged position.
	 */
	boolean isSourceChanged(Source source) {
		return readHistoryDao != null && !readHistoryDao.isEqualSource(source);
	}
	
	/**
	 * Returns the list position of the first chapter whose index equals chapter, or −1 for a null
	 * list or no match. Example: indices [3,5,8] and chapter 5 give 1.
	 */
	private int indexOfChapter(List<Chapter> chapters, int chapter) {
		if (chapters != null) {
			for (int i = 0; i < chapters.size(); i++) {
				Chapter temp = chapters.get(i);
				if (temp != null && temp.index == chapter) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 为mReaderModel.chapterIndex得到对应的 index
	 */
	private int indexOfCurrentChapter(int index) {
		// Searches the model's own chapter list, so model and model.source must be non-null.
		List<Chapter> chapters = model.source.chapters;
		if (chapters != null) {
			for (int i = 0; i < chapters.size(); i++) {
				Chapter temp = chapters.get(i);
				if (temp != null && temp.index == index) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Moves to picture cur. The first check only needs the chapter to exist. The second check
	 * clamps an out-of-range position and returns false, so action 2 is sent only for a valid
	 * page. Example: with 10 pictures, cur 12 becomes height 9 and nothing is published.
	 */
	public void nextPage(int cur) {
		boolean changed = false;
		Log.v("ReaderController", "readerNextPage()");
		if (isModelEnable(false)) {
			if (model != null) {
				model.height = cur;
			}
			if (isModelEnable(true)) {
				changed = true;
			}

		}
		if (changed) {
			notifyModelChanged(2);
		}

	}

	public void requestPictures(Context c, int comicId, String ChapterName, int chapterIndex,
			OnRequestListener listener) {
		ReaderRequester.requestPictures(c, comicId, ChapterName, chapterIndex, listener);
	}

	public void requestChapters(Context c, int comicId, String name,
			OnRequestListener listener) {
		ReaderRequester.requestChapters(c, comicId, name, listener);

	}

	/**
	 * Builds fresh state from source. Resetting started means a chapter list that arrives before
	 * startReader runs will not start reading. A null source leaves the old state in place.
	 */
	public void initModel(Context c, Source source) {
		Log.v("ReaderController", "initModel()");
		if (source == null) {
			Log.e("ReaderController", "source == null");
			return;
		}
		model = new ReaderPageState();
		started = false;
		model.source = source;
		// Restores the saved position from the Source; HistoryUpdateThread writes the same two
		// fields back.
		model.width = source.index;
		model.height = source.pictureIndex;
		model.totalPages = source.origin;

		// With no chapters there is nothing to order; onChapterListResponse can fill the list
		// later.
		if (null != source.chapters && source.chapters.size() != 0) {
		} else {
			return;
		}
		// Reverses the list in place when its first two chapters are in descending index order, so
		// list position + 1 in nextChapter reaches the next higher index. Example: [9,8,7] becomes
		// [7,8,9].
		if(source.chapters!=null&&source.chapters.size()>1&&source.chapters.get(0).index>source.chapters.get(1).index){
			List<Chapter> list = source.chapters;
			Collections.reverse(list);
		}
	}

	@Override
	public void onResponse(String url, int statusCode, Object oj,
			int connectionCount, Request request, Map<String, String> headers) {
		Log.v("ReaderController", "onResponse()");
		// Routes by request URL to the picture-list handler or the chapter-name handler; replies
		// for any other URL are ignored.
		if (url == "http://api.example/manhuaserver/app/temp/getManhuaSection") {
			onPictureListResponse(url, statusCode, oj, connectionCount, request,
					headers);
		} else if (url == "http://api.example/manhuaserver/app/temp/getManhuaSectionNames") {
			onChapterListResponse(url, statusCode, oj, connectionCount,
					request, headers);
		}

	}

	protected void onPictureListResponse(String url, int statusCode, Object oj,
			int connectionCount, Request request, Map<String, String> headers) {
		// Only a non-empty MapPictureList is used; an empty or foreign reply leaves the chapter
		// without pictures and publishes nothing.
		if (oj instanceof MapPictureList) {
			MapPictureList obj = (MapPictureList) oj;
			if (null != oj && null != obj.data && obj.data.size() > 0) {
				if (isModelEnable(false)) {
					List<Chapter> list = model.source.chapters;
					// The pictures go onto the chapter that is current when the reply is handled.
					Chapter c = ReaderController.getInstance().findChapter(list,
							model.width);
					if (c != null) {
						c.pictures = obj.data;
						// Network pictures go in first, then database pictures may replace them.
						// That way startReader finds a non-empty list and notifies instead of
						// requesting again.
						loadPicturesFromDb();
						startReader();
					}
				}
			}
		}
	}

	protected void onChapterListResponse(String url, int statusCode, Object oj,
			int connectionCount, Request request, Map<String, String> headers) {
		if (oj instanceof MapComicChapter) {
			MapComicChapter obj = (MapComicChapter) oj;
			if (null != oj && null != obj.data && model != null
					&& model.source != null) {
				// Replaces the whole chapter list with the reply's list as received.
				model.source.chapters = obj.data;
				if (started) {
					startReader();
				}
			}
		}
	}

	/**
	 * Requires initModel to have run with a source, because model.source is dereferenced directly.
	 */
	public void setChapters(List<Chapter> mChapters) {
		model.source.chapters = mChapters;
	}

	/**
	 * requestIndex is a Chapter.index value; an index with no matching chapter is ignored.
	 */
	public void setPictures(List<PictureInfo> mPictures, int requestIndex) {
		List<Chapter> chapters = model.source.chapters;
		Chapter c = findChapter(chapters, requestIndex);
		if (c != null) {
			c.pictures = mPictures;
		}
	}

	/**
	 * With checkPic false, returns true when the model, source and chapter list exist and a
	 * chapter with index model.width is present. With checkPic true, that chapter's pictures must
	 * also exist and height must be below their count. A height that is too high is clamped to the
	 * last picture, but false is still returned. Example: 5 pictures and height 7 set height to 4
	 * and return false. An empty list sets height to −1.
	 */
	public boolean isModelEnable(boolean checkPic) {
		boolean flag = false;
		if (model == null || model.source == null) {
			Log.e("ReaderController",
					"checkModelEnable() mReaderModel==null||mReaderModel.source==null");
		} else if ((model.source.chapters == null || !hasChapter(model.width))) {
			Log.e("ReaderController",
					"checkModelEnable() chapters==null||mReaderModel.chapterIndex>=chapters.size()");
		} else if (checkPic) {
			flag = false;
			List<PictureInfo> pictures = getPictures(model.width);
			if (pictures == null) {
				return flag;
			}
			int pictureCount = pictures.size();
			if (pictures == null || model.height >= pictureCount) {
				Log.e("ReaderController",
						"checkModelEnable() picList==null||mReaderModel.pictureIndex>=realCount");
				if (pictures != null)
					model.height = pictureCount - 1;
				return flag;
			} else {
				flag = true;
			}
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns the first chapter whose index matches, or null for a null list, a negative index or
	 * no match.
	 */
	public Chapter findChapter(List<Chapter> chapters, int index) {
		if (chapters == null || index < 0) {
			return null;
		}
		Iterator<Chapter> iterator = chapters.iterator();
		while (iterator.hasNext()) {
			Chapter temp = iterator.next();
			if (temp != null && temp.index == index) {
				return temp;
			}
		}
		return null;
	}

	/**
	 * Marks reading as started, then acts only when the current chapter exists. If the chapter has
	 * pictures, it publishes action 0. Otherwise it requests them; the reply passes through
	 * onResponse to onPictureListResponse, which calls this method again, and that second call
	 * finds the pictures and publishes.
	 */
	public synchronized void startReader() {
		Log.v("ReaderController", "startReader()");
		started = true;
		if (isModelEnable(false)) {

			List<PictureInfo> pictures = getPictures(model.width);

			if (pictures == null || pictures.isEmpty()){

			final int requestedChapter = model.width;
			// Comparing the model by reference also drops replies that arrive after initModel has
			// built a new state.
			final ReaderPageState requestedModel = model;
			requestPictures(ComicsApplication.getAppContext(), model.source.comicId,
					model.source.name, model.width, new OnRequestListener() {
						@Override
						public void onResponse(String url, int statusCode, Object oj,
								int connectionCount, Request request, Map<String, String> headers) {
							// Pictures only apply while the requested chapter is still current.
							if (model == requestedModel && model.width == requestedChapter) {
								ReaderController.this.onResponse(url, statusCode, oj,
										connectionCount, request, headers);
							}
						}
					});
			}else{
				notifyModelChanged(0);
			}
		}
	}

	/**
	 * Like nextPage, but a valid position also ORs STATE_PAUSED into retryCount, keeping the other
	 * bits, and publishes action 8.
	 */
	public void scrollToPage(int i) {
		Log.v("ReaderController", "scrollPage readerNextPage()");
		if (isModelEnable(false)) {
			if (model != null) {
				model.height = i;
			}
			if (isModelEnable(true)) {
				model.retryCount = ReaderPageState.STATE_PAUSED
						| model.retryCount;
				notifyModelChanged(8);
			}
		}
	}

	/**
	 * State is built before the activity starts so ReaderActivity can read it through
	 * getReaderModel.
	 */
	public void openReader(Context c, Source s) {
		initModel(c, s.clone());
		Intent intent = new Intent();
		intent.setClass(c, ReaderActivity.class);
		c.startActivity(intent);
	}

	/**
	 * Acts only while a cut mode is set (loadedPages 1 or 2); it stores the flag in model.visible
	 * and publishes action 3.
	 */
	public void swapOrder(boolean mCartoonModel) {
		Log.v("ReaderController", "swapOrder()");
		if (isModelEnable(false)) {
			if (model.loadedPages == 1
					|| model.loadedPages == 2) {
				model.visible = mCartoonModel;
				notifyModelChanged(3);
			}
		}
	}

	/**
	 * Moves by list position, not by index + 1. Example: with indices [1,2,5], moving on from 2
	 * goes to 5. height resets to 0 before startReader loads the pictures or publishes.
	 */
	public boolean nextChapter() {
		Log.v("ReaderController", "readerNextChapter()");
		if (!isModelEnable(false)) {
			return false;
		}
		if (!hasNextChapter())
			return false;
		int index = indexOfCurrentChapter(model.width);
		model.width = model.source.chapters.get(index + 1).index;
		model.height = 0;
		startReader();
		return true;
	}
	
	/**
	 * Matches on the Chapter.index value; returns false when the model, source or chapters are
	 * absent.
	 */
	public boolean hasChapter(int chapterIndex) {
		boolean result = false;
		if (model == null || model.source == null) {
			return result;
		}
		List<Chapter> chapters = model.source.chapters;
		if (chapters != null && chapters.size() > 0) {
			for (Chapter tmp : chapters) {
				if (tmp!=null&&tmp.index == chapterIndex) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Unlike findChapter, which returns the first match, this keeps the pictures of the last
	 * match. Requires a non-null model and source.
	 */
	public List<PictureInfo> getPictures(int index) {
		List<Chapter> chapters = model.source.chapters;
		List<PictureInfo> pictureList = null;
		if (chapters != null) {
			// the last chapter with this index wins
			for (Chapter temp : chapters) {
				if (temp != null && temp.index == index) {
					pictureList = temp.pictures;
				}
			}
		}
		return pictureList;
	}

	/**
	 * Mirrors nextChapter one list position back; hasPreviousChapter guarantees a position of at
	 * least 1, so index − 1 stays in range.
	 */
	public boolean previousChapter() {
		Log.v("ReaderController", "readerPreChapter()");
		if (!isModelEnable(false)) {
			return false;
		}
		if (!hasPreviousChapter()) {
			return false;
		}
		int index = indexOfCurrentChapter(model.width);
		model.width = model.source.chapters.get(index - 1).index;
		model.height = 0;
		startReader();
		return true;
	}

	/**
	 * The three cut-mode setters store 0, 1 or 2 in loadedPages. Each requires a valid picture
	 * position and publishes action 1 only when the value actually changes.
	 */
	public void setNoCutMode() {
		Log.v("ReaderController", "changeCutModel()");
		if (isModelEnable(true)) {
			if (model.loadedPages != 0) {
				model.loadedPages = 0;
				notifyModelChanged(1);
			}
		}
	}

	/**
	 * Acts as a toggle: asking again for the state already held, other than STATE_NONE, switches
	 * back to STATE_NONE. Action 4 is sent only when retryCount changes.
	 */
	public void setModelVisibleState(int visible) {
		Log.v("ReaderController", "chageModelVisibleState()");
		if (isModelEnable(false)) {
			if (visible != ReaderPageState.STATE_NONE
					&& visible == model.retryCount)
				visible = ReaderPageState.STATE_NONE;
			if (model.retryCount != visible) {
				model.retryCount = visible;
				notifyModelChanged(4);
			}
		}
	}

	public void setCutModeLeft() {
		Log.v("ReaderController", "changeCutModel()");
		if (isModelEnable(true)) {
			if (1 != model.loadedPages) {
				model.loadedPages = 1;
				notifyModelChanged(1);
			}
		}
	}

	/**
	 * Observers receive the live model and read the action code from its pageIndex; requires a
	 * non-null model.
	 */
	public void notifyModelChanged(int action) {
		model.pageIndex = action;
		ReaderObservable.getInstance().notifyObservers(this.model);
	}

	public void setCutModeRight() {
		Log.v("ReaderController", "changeCutModel()");
		if (isModelEnable(true)) {
			if (2 != model.loadedPages) {
				model.loadedPages = 2;
				notifyModelChanged(1);
			}
		}
	}

	/**
	 * Returns the live state object, so any change the caller makes is seen by the controller.
	 */
	public ReaderPageState getReaderModel() {
		Log.v("ReaderController", "getReaderModel()");
		return model;
	}
	
	/**
	 * True when the current chapter is at list position 1 or later; a chapter that is not found
	 * gives −1 and therefore false.
	 */
	public boolean hasPreviousChapter() {
		if (model.source.chapters != null) {
			int i = indexOfChapter(model.source.chapters, model.width);
			return i > 0;
		}
		return false;
	}

	/**
	 * Returns null when the current chapter is not found or is the first one.
	 */
	public String getPreviousChapterName() {
		String chapter = null;
		int i = indexOfChapter(model.source.chapters, model.width);
		if (i != -1) {
			i -= 1;
			if (i >= model.source.chapters.size())
				return chapter;
			if (i < 0)
				return chapter;
			chapter = model.source.chapters.get(i).name;
		}
		return chapter;
	}

	/**
	 * Returns null when the current chapter is not found or is the last one.
	 */
	public String getNextChapterName() {
		String chapter = null;
		int i = indexOfChapter(model.source.chapters, model.width);
		if (i != -1) {
			i += 1;
			if (i >= model.source.chapters.size())
				return chapter;
			chapter = model.source.chapters.get(i).name;
		}
		return chapter;
	}

	public Bitmap cachedBitmap;

	public int getComicId() {
		return model.source.comicId;
	}

	public boolean hasChapters() {
		if (model != null && model.source != null) {
			if (model.source.chapters != null && model.source.chapters.size() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks up pictures by model.source.index, the saved chapter index, rather than by
	 * model.width.
	 */
	public boolean hasPictures() {
		List<PictureInfo> list = getPictures(model.source.index);
		return list != null && list.size() > 0;
	}

	/**
	 * Runs only for sources with origin 2 or 4. It replaces the current chapter's pictures with
	 * any stored in ChapterDao and keeps the network list when the database returns none. The
	 * chapter must exist, which onPictureListResponse checks before calling.
	 */
	public void loadPicturesFromDb() {
		if(model.source.origin==2||model.source.origin==4){
			int id = model.source.comicId;
			String name = model.source.name;
			int chapter = model.width;
			List<Chapter> chapters = model.source.chapters;
			ChapterDao dao = new ChapterDao(ComicsApplication.getAppContext());
			List<PictureInfo> list = dao.getPictureList(id,name,chapter);
			if(list!=null&&list.size()>0){
				findChapter(chapters, chapter).pictures = list;
			}
		}
	}

	/**
	 * True when the current chapter is found and is not last. Example: with 3 chapters, positions
	 * 0 and 1 qualify.
	 */
	public boolean hasNextChapter() {
		if (model.source.chapters != null) {
			int i = indexOfChapter(model.source.chapters, model.width);
			return i < (model.source.chapters.size() - 1) && i > -1;
		}
		return false;
	}

	/**
	 * Starts a new thread on every call that has a valid chapter; the thread reads the model when
	 * it runs, not when it is started.
	 */
	public void saveHistory() {
		if (readHistoryDao == null)
			readHistoryDao = new ReadHistoryDao(ComicsApplication.getAppContext());
		if (isModelEnable(false)) {
			HistoryUpdateThread historyUpdateThread = new HistoryUpdateThread(
					this);
			historyUpdateThread.start();
		}
	}

	/**
	 * Treats the info panel as shown while the STATE_DOWNLOADED bit is set. Hiding it resets the
	 * whole of retryCount to STATE_NONE and publishes action 4.
	 */
	public void hideInfoPanel() {
		Log.v("ReaderController", "chageModelVisibleState()");
		if (isModelEnable(false)) {
			boolean isVisible = ReaderPageState.STATE_NONE == (model.retryCount & ReaderPageState.STATE_DOWNLOADED);
			if (!isVisible) {
				model.retryCount = ReaderPageState.STATE_NONE;
				notifyModelChanged(4);
			}
		}
	}

	/**
	 * Sets retryCount to exactly STATE_DOWNLOADED, which drops any other bit such as STATE_PAUSED.
	 */
	public void showInfoPanel() {
		Log.v("ReaderController", "chageModelVisibleState()");
		if (isModelEnable(false)) {
			boolean isVisible = ReaderPageState.STATE_DOWNLOADED == (model.retryCount & ReaderPageState.STATE_DOWNLOADED);
			if (!isVisible) {
				model.retryCount = ReaderPageState.STATE_DOWNLOADED;
				notifyModelChanged(4);
			}
		}
	}

	/**
	 * Same pattern as hideInfoPanel, but for the STATE_ERROR bit.
	 */
	public void hideMenuPanel() {
		Log.v("ReaderController", "chageModelVisibleState()");
		if (isModelEnable(false)) {
			boolean isVisible = ReaderPageState.STATE_NONE == (model.retryCount & ReaderPageState.STATE_ERROR);
			if (!isVisible) {
				model.retryCount = ReaderPageState.STATE_NONE;
				notifyModelChanged(4);
			}
		}
	}

	/**
	 * Sets retryCount to exactly STATE_ERROR when that bit is clear.
	 */
	public void showMenuPanel() {
		Log.v("ReaderController", "chageModelVisibleState()");
		if (isModelEnable(false)) {
			boolean isVisible = ReaderPageState.STATE_ERROR == (model.retryCount & ReaderPageState.STATE_ERROR);
			if (!isVisible) {
				model.retryCount = ReaderPageState.STATE_ERROR;
				notifyModelChanged(4);
			}
		}
	}

	/**
	 * Publishes action 4 even when retryCount already holds the value.
	 */
	public void setVisibleStateNormal() {
		Log.v("ReaderController", "chageModelVisibleState()");
		if (isModelEnable(false)) {
				model.retryCount = ReaderPageState.STATE_NONE;
				notifyModelChanged(4);
		}
	}

	public void setVisibleStateFullscreen() {
		Log.v("ReaderController", "chageModelVisibleState()");
		if (isModelEnable(false)) {
				model.retryCount = ReaderPageState.STATE_PAUSED;
				notifyModelChanged(4);
		}
	}

	/**
	 * Frees the pixel memory once and clears the reference; a second call, or a call with no
	 * bitmap, does nothing.
	 */
	public void recycleBitmap() {
		if (null != cachedBitmap && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
	}

	public void notifyReaderReset() {
		notifyModelChanged(9);
	}

}
