/*
 * Singleton that rebuilds a LinearLayout's children as five ImageViews on each call.
 */
package com.obnevel.comics.util;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnevel.comics.R;

/** Fills a layout with five stars for a rating out of 10. */
public class RatingStarHelper {

	private static final RatingStarHelper INSTANCE = new RatingStarHelper();

	public static RatingStarHelper getInstance() {
		return INSTANCE;
	}

	public void setRatingStars(LinearLayout layout, double rating) {
		layout.removeAllViews();
		double stars = rating / 2;
		for (int i = 0; i < 5; i++) {
			ImageView star = new ImageView(layout.getContext());
			double left = stars - i;
			// Each star shows what is left after the stars before it: 0.75 or more is full, 0.25
			// or more is half. A rating of 7 gives 3.5, so three full stars, one half and one
			// empty.
			star.setImageResource(left >= 0.75 ? R.drawable.rating_star_full
					: left >= 0.25 ? R.drawable.rating_star_half : R.drawable.rating_star_empty);
			layout.addView(star);
		}
	}
}
