/*
 * When posted to a handler, this Runnable calls BookmarkFragment.updateBookmarks on that handler's
 * thread with the list captured when it was built.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.core.bean.Bookmark;

import java.util.List;

/**
 * Hands a bookmark list to the panel on the thread of its handler.
 */
class BookmarkRunnable implements Runnable {
	final BookmarkFragment fragment;
	private final List<Bookmark> bookmarks;

	BookmarkRunnable(BookmarkFragment fragment, List<Bookmark> bookmarks) {
		this.fragment = fragment;
		this.bookmarks = bookmarks;
	}

	@Override
	public void run() {
		fragment.updateBookmarks(bookmarks);
	}
}
