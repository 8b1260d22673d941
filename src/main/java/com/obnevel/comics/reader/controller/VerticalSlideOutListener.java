/*
 * Ends the vertical content slide that uncovers the right panel. It clears the translate animation
 * and scrolls the content by offset so it stays where the animation drew it. For mode 4 it
 * publishes action 7, shows the right panel and fades it in, passing itself so
 * FadeInAfterVerticalSlideListener can copy targetState when the fade ends.
 */
package com.obnevel.comics.reader.controller;

import android.view.View;
import android.view.animation.Animation;

class VerticalSlideOutListener implements Animation.AnimationListener {

	final ReaderViewAnimator owner;
	private int mode;
	private int offset;

	int targetState;

	public VerticalSlideOutListener(ReaderViewAnimator owner, int mode,
			int offset, int state) {
		this.owner = owner;
		this.mode = mode;
		this.offset = offset;
		this.targetState = state;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.contentView.clearAnimation();
		// Example: a slide of −yTo = −210 px gets offset 210, and scrollBy(0, 210) keeps the
		// content 210 px higher.
		owner.contentView.scrollBy(0, offset);
		if (mode == 4) {
			ReaderController.getInstance().notifyModelChanged(7);
			owner.rightPanel.setVisibility(View.VISIBLE);
			owner.fadeView(owner.rightPanel, 0.0f, 1.0f,
					new FadeInAfterVerticalSlideListener(
							VerticalSlideOutListener.this));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
