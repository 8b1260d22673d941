/*
 * Scroll callback for a vertical panel scroll: it moves the controller to the previous chapter
 * only when the reported y origin is zero and ignores every other position.
 */
package com.obnevel.comics.reader.controller;

import com.obnevel.comics.reader.view.PositionListener;

class VerticalPrevChapterCallback implements PositionListener {

	final ReaderViewAnimator owner;

	VerticalPrevChapterCallback(ReaderViewAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void onPositionChanged(int originX, int originY) {
		if (originY == 0) {
			ReaderController.getInstance().previousChapter();
		}
	}
}
