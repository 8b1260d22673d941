/*
 * Hides the overlay with GONE once its fade-out ends; an alpha animation does not keep its final
 * value, so without this the overlay would snap back to full opacity.
 */
package com.obnevel.comics.reader.controller;

import android.view.View;
import android.view.animation.Animation;

public class FadeOutListener implements Animation.AnimationListener {

	final ReaderViewAnimator owner;

	public FadeOutListener(ReaderViewAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.overlayView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
