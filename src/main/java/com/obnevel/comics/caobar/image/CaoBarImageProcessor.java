/*
 * Rounds the corners of a caobar icon with Universal Image Loader's RoundedBitmapDisplayer.
 */
package com.obnevel.comics.caobar.image;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shapes a caobar icon for display: a square picture with rounded corners.
 */
public class CaoBarImageProcessor extends RoundedBitmapDisplayer {

	public CaoBarImageProcessor() {
		// The corner radius is 12 pixels, so it is not scaled by screen density.
		super(12);
	}
}
