/*
 * Finishes a left-panel reveal. When the panel's fade-in ends, it drops the finished animation and
 * stores the slide listener's targetState as the animator's currentState, so the animator's state
 * changes only once the panel is fully shown.
 */
package com.obnevel.comics.reader.controller;

import android.util.Log;
import android.view.animation.Animation;

class FadeInAfterHorizontalSlideListener implements Animation.AnimationListener {

	final HorizontalSlideOutListener owner;

	FadeInAfterHorizontalSlideListener(HorizontalSlideOutListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.owner.leftPanel.clearAnimation();
		owner.owner.currentState = owner.targetState;
		Log.i("UIcontroller", "startAlphaAnimation end");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
