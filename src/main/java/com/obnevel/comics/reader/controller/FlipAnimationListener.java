/*
 * Ends the left panel's fade-in started by ScrollAnimationListener: it clears the panel's
 * animation and only then commits the parent's targetPage as the animator's currentState.
 */
package com.obnevel.comics.reader.controller;

import android.util.Log;
import android.view.animation.Animation;

class FlipAnimationListener implements Animation.AnimationListener {
	final ScrollAnimationListener parent;

	FlipAnimationListener(ScrollAnimationListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.owner.leftPanel.clearAnimation();
		parent.owner.currentState = parent.targetPage;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		Log.i("UIcontroller", "repeat");
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
