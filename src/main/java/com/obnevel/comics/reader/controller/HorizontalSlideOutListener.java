/*
 * Ends the content slide that uncovers the left panel. It clears the translate animation and
 * scrolls the content by offset, so the content stays where the animation drew it. For mode 4 it
 * then publishes action 7, shows the left panel and fades it in, passing itself so the fade
 * listener can read targetState.
 */
package com.obnevel.comics.reader.controller;

import android.view.View;
import android.view.animation.Animation;

class HorizontalSlideOutListener implements Animation.AnimationListener {

	final ReaderViewAnimator owner;
	private int mode;
	private int offset;

	int targetState;

	public HorizontalSlideOutListener(ReaderViewAnimator owner, int mode,
			int offset, int targetState) {
		this.owner = owner;
		this.mode = mode;
		this.offset = offset;
		this.targetState = targetState;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.contentView.clearAnimation();
		// A TranslateAnimation only moves the drawing, so the scroll makes the shift last.
		// Example: xTo 210 gives offset −210, and scrollBy(−210, 0) leaves the content 210 px to
		// the right.
		owner.contentView.scrollBy(offset, 0);
		if (mode == 4) {
			ReaderController.getInstance().notifyModelChanged(7);
			owner.leftPanel.setVisibility(View.VISIBLE);
			owner.fadeView(owner.leftPanel, 0.0f, 1.0f,
					new FadeInAfterHorizontalSlideListener(
							HorizontalSlideOutListener.this));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
