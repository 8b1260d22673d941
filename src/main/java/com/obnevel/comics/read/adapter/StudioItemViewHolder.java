package com.obnevel.comics.read.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a search result comic row's views for reuse when the row is recycled.
 */
class StudioItemViewHolder {
	ImageView image;
	TextView name;
	TextView author;
	TextView latest;
	LinearLayout rating;
}
