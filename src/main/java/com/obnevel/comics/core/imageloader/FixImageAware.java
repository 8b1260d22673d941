/*
 * Reports a fixed target width and height to Universal Image Loader instead of measuring the
 * wrapped ImageView.
 */
package com.obnevel.comics.core.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/** An ImageView target whose size is fixed, so thumbnails decode at that size before layout. */
public class FixImageAware extends ImageViewAware {
	private final int width;
	private final int height;

	/**
	 * The sizes are kept exactly as passed and are never read back from the view.
	 */
	public FixImageAware(ImageView imageView, int width, int height) {
		super(imageView);
		this.width = width;
		this.height = height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}
}
