/*
 * Keeps reader bookmarks in the comic_bookmark table and pushes lists of them to registered
 * receivers. searchList, saveBookmark and deleteBookmark all hand their work to the same
 * background executor. There update first applies the write, if any, and then reads back the
 * bookmarks of the source currently open in ReaderController. deliver then passes that list to
 * every receiver. The receiver list is the only shared state and is guarded by the instance lock.
 */
package com.obnevel.comics.core.controller;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.core.bean.Bookmark;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.db.BookmarkDao;
import com.obnevel.comics.core.db.MainComicsSQLiteHelper;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.model.ReaderPageState;
import com.obnevel.comics.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks of the comic source open in the reader (table comic_bookmark). Lists are delivered to
 * the registered receivers off the calling thread.
 */
public class BookmarkController {

	/**
	 * Gets the full bookmark list of the open source after every search, save or delete, on the
	 * executor's thread; the list is empty when no source is open.
	 */
	public interface OnBookmarkDbReceiver {
		void onBookmarkReceive(List<Bookmark> bookmarks);
	}

	private static BookmarkController instance;
	/**
	 * Guarded by this object's lock; registration ignores a receiver already present, so each
	 * receiver is called once per update.
	 */
	private final List<OnBookmarkDbReceiver> receivers = new ArrayList<OnBookmarkDbReceiver>();

	public static synchronized BookmarkController instance() {
		if (instance == null) {
			instance = new BookmarkController();
		}
		return instance;
	}

	public synchronized void registBookmarkDbReceiver(OnBookmarkDbReceiver receiver) {
		if (!receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public synchronized void unRegistBookmarkDbReceiver(OnBookmarkDbReceiver receiver) {
		receivers.remove(receiver);
	}

	/**
	 * With a null bookmark, update skips the write and only reads, so this just refreshes the
	 * receivers.
	 */
	public void searchList() {
		run(null, false);
	}

	public void saveBookmark(Bookmark bookmark) {
		run(bookmark, true);
	}

	/**
	 * save is false here: the matching row is deleted and nothing is inserted.
	 */
	public void deleteBookmark(Bookmark bookmark) {
		run(bookmark, false);
	}

	/**
	 * Moves the reader to the bookmarked chapter and page.
	 */
	public void startRead(Bookmark bookmark) {
		ReaderController controller = ReaderController.getInstance();
		ReaderPageState model = controller.getReaderModel();
		if (model == null) {
			return;
		}
		model.retryCount = ReaderPageState.STATE_NONE;
		model.width = bookmark.chapterIndex;
		model.height = bookmark.pictureIndex;
		controller.startReader();
	}

	private void run(final Bookmark bookmark, final boolean save) {
		// Every operation goes through the same executor, and the read-back runs inside the same
		// task as the write, so the list a receiver gets already reflects that write.
		ThreadPoolManager.getInstance().getSingleExecutor().execute(new Runnable() {
			@Override
			public void run() {
				deliver(update(bookmark, save));
			}
		});
	}

	private synchronized void deliver(List<Bookmark> list) {
		// Iterates over a copy: the lock is reentrant, so a receiver that unregisters from inside
		// its callback would otherwise change the list under the loop and cause a
		// ConcurrentModificationException.
		for (OnBookmarkDbReceiver receiver : new ArrayList<OnBookmarkDbReceiver>(receivers)) {
			receiver.onBookmarkReceive(list);
		}
	}

	private List<Bookmark> update(Bookmark bookmark, boolean save) {
		MainComicsSQLiteHelper db = MainComicsSQLiteHelper.getInstance(ComicsApplication.getAppContext());
		if (bookmark != null) {
			// All four columns together identify a bookmark; chapterName and time play no part in
			// matching.
			String[] args = { String.valueOf(bookmark.comicId), bookmark.sourceName, String.valueOf(bookmark.chapterIndex),
					String.valueOf(bookmark.pictureIndex) };
			// Deleting first turns save into a replace and delete into a plain removal; example:
			// saving chapter 3, picture 5 twice leaves one row whose time is that of the second
			// save.
			db.getWritableDatabase().delete(BookmarkDao.TABLE_NAME,
					"comicId = ? AND sourceName = ? AND chapterIndex = ? AND pictureIndex = ?", args);
			if (save) {
				ContentValues values = new ContentValues();
				values.put("comicId", bookmark.comicId);
				values.put("sourceName", bookmark.sourceName);
				values.put("chapterIndex", bookmark.chapterIndex);
				values.put("chapterName", bookmark.chapterName);
				values.put("pictureIndex", bookmark.pictureIndex);
				values.put("time", System.currentTimeMillis());
				db.insert(BookmarkDao.TABLE_NAME, null, values);
			}
		}
		List<Bookmark> list = new ArrayList<Bookmark>();
		ReaderPageState model = ReaderController.getInstance().getReaderModel();
		// With no reader state or source, the empty list is still delivered, so receivers clear
		// their views.
		if (model == null || model.source == null) {
			return list;
		}
		Source source = model.source;
		// Only the open source's bookmarks are read, whichever bookmark was just written, newest
		// first by stored time.
		Cursor c = db.query(BookmarkDao.TABLE_NAME, null, "comicId = ? AND sourceName = ?",
				new String[] { String.valueOf(source.comicId), source.name }, null, null, "time DESC", null);
		try {
			while (c.moveToNext()) {
				Bookmark b = new Bookmark();
				b.comicId = c.getInt(c.getColumnIndex("comicId"));
				b.sourceName = c.getString(c.getColumnIndex("sourceName"));
				b.chapterIndex = c.getInt(c.getColumnIndex("chapterIndex"));
				b.chapterName = c.getString(c.getColumnIndex("chapterName"));
				b.pictureIndex = c.getInt(c.getColumnIndex("pictureIndex"));
				b.time = c.getLong(c.getColumnIndex("time"));
				list.add(b);
			}
		} finally {
			// Closed even when a column read throws.
			c.close();
		}
		return list;
	}
}
