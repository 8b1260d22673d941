/*
 * Scroll callback for a horizontal panel scroll: it moves the controller to the next chapter only
 * when the reported x origin is zero and ignores every other position.
 */
package com.obnevel.comics.reader.controller;

import com.obnevel.comics.reader.view.PositionListener;

class HorizontalNextChapterCallback implements PositionListener {

	final ReaderViewAnimator owner;

	HorizontalNextChapterCallback(ReaderViewAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void onPositionChanged(int originX, int originY) {
		if (originX == 0) {
			ReaderController.getInstance().nextChapter();
		}
	}
}
