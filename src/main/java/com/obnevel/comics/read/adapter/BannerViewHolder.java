/*
 * Holds a banner row's image and hint views for reuse by RecommandAdapter.
 */
package com.obnevel.comics.read.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BannerViewHolder {
	ImageView image;
	TextView hint;
}
