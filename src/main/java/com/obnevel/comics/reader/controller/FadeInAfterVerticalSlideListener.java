/*
 * When the right panel's fade-in ends, it clears that animation and copies the vertical slide
 * listener's targetState into the animator's currentState, so the state changes only after the
 * fade completes.
 */
package com.obnevel.comics.reader.controller;

import android.view.animation.Animation;

class FadeInAfterVerticalSlideListener implements Animation.AnimationListener {

	final VerticalSlideOutListener owner;

	FadeInAfterVerticalSlideListener(VerticalSlideOutListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.owner.rightPanel.clearAnimation();
		owner.owner.currentState = owner.targetState;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
