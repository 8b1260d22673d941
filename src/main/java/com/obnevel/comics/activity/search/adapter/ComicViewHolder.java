/*
 * A plain holder with no logic: the three view fields are package-private and mutable, and only
 * the reference to the owning adapter is final.
 */
package com.obnevel.comics.activity.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the cover, name and author views of a result row.
 */
class ComicViewHolder {
	final ComicsDetailAdapter adapter;
	ImageView coverView;
	TextView nameView;
	TextView authorView;

	ComicViewHolder(ComicsDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
