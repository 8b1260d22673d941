/*
 * Progress listener that records the open panel in the animator's state and forwards the mode to
 * that panel's show method.
 */
package com.obnevel.comics.reader.controller;

/**
 * Routes panel requests to the animator: panel 1 front, 2 last (horizontal), 3 front, 4 last
 * (vertical). Mode 4 opens, other modes close; opens are ignored while a panel is open.
 */
class ModeSwitcher implements ProgressListener {

	final ReaderViewAnimator owner;

	ModeSwitcher(ReaderViewAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(int panel, int mode) {
		if (mode == 4) {
			// Example: with state 0, onProgress(3, 4) sets state to 3 and calls showTopPanel(4). A
			// later onProgress(1, 4) returns early until some non-4 mode resets state to 0.
			if (owner.state != 0) {
				return;
			}
			owner.state = panel;
		} else {
			owner.state = 0;
		}
		// A panel outside 1 to 4 still updates state but shows nothing.
		switch (panel) {
		case 1:
			owner.showLeftPanel(mode);
			break;
		case 2:
			owner.showRightPanel(mode);
			break;
		case 3:
			owner.showTopPanel(mode);
			break;
		case 4:
			owner.showBottomPanel(mode);
			break;
		}
	}
}
