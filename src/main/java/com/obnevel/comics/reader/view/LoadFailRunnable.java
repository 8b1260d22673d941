/*
 * Turns the loading screen into its failure state.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.R;

class LoadFailRunnable implements Runnable {

	final LoadingFragment fragment;

	LoadFailRunnable(LoadingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.stopAnimation();
		// A clickable image lets a tap reach onClick and retryLoad. The static fail drawable keeps
		// startAnimation idle until retryLoad restores the animation.
		fragment.loadingImage.setClickable(true);
		fragment.loadingImage
				.setBackgroundResource(R.drawable.reader_loading_fail);
		fragment.loadingText
				.setText(R.string.reader_loading_fail);
	}
}
