/*
 * Posted job that moves ChapterFragment's list selection to the given position, which is the
 * current chapter found by refreshChapters.
 */
package com.obnevel.comics.reader.view;

class ScrollToChapterRunnable implements Runnable {
	final ChapterFragment fragment;
	private final int position;

	ScrollToChapterRunnable(ChapterFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void run() {
		fragment.listView.setSelection(position);
	}
}
