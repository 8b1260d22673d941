/*
 * Animation end handler that chains the right-panel slide phases. Each non-zero phase keeps the
 * content at its slid position, and phase 4 starts a fresh phase-0 listener for the right-panel
 * fade.
 */
package com.obnevel.comics.reader.controller;

import android.view.View;
import android.view.animation.Animation;

/**
 * Right-panel slide: keeps the content where the slide left it, then (phase 4) sends action 7 and
 * fades the right panel in; phase 0 is that fade, after which currentState becomes targetState.
 */
class ScrollAnimListener implements Animation.AnimationListener {

	final ReaderViewAnimator owner;
	private int phase;
	private int offset;
	int targetState;

	ScrollAnimListener(ReaderViewAnimator owner, int phase, int offset, int targetState) {
		this.owner = owner;
		this.phase = phase;
		this.offset = offset;
		this.targetState = targetState;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (phase == 0) {
			owner.rightPanel.clearAnimation();
			// currentState changes only after the fade ends, so reading it during the slide still
			// gives the old state.
			owner.currentState = targetState;
			return;
		}
		// The view animation only moved the drawn content, so after clearing it the view is
		// scrolled by offset to stay where the slide ended; otherwise the content would jump back.
		owner.contentView.clearAnimation();
		owner.contentView.scrollBy(offset, 0);
		if (phase == 4) {
			ReaderController.getInstance().notifyModelChanged(7);
			owner.rightPanel.setVisibility(View.VISIBLE);
			// The new listener carries targetState on to phase 0, which applies it when the fade
			// ends.
			owner.fadeView(owner.rightPanel, 0.0f, 1.0f, new ScrollAnimListener(owner, 0, 0, targetState));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
