/*
 * Bundles the five child views of a list row so the adapter finds them only once per inflated row.
 */
package com.obnevel.comics.activity.comiclist.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one comic list row.
 */
class ComicListViewHolder {
	ImageView cover;
	TextView name;
	TextView author;
	TextView latest;
	LinearLayout rating;
}
