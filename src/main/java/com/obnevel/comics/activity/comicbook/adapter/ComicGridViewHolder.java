/*
 * Stored in a cell's tag; position is rewritten on each bind and is what taps and updateItemView
 * use to find the comic.
 */
package com.obnevel.comics.activity.comicbook.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one ComicGridAdapter cell and the comic it shows.
 */
class ComicGridViewHolder {
	TextView name;
	TextView latest;
	ImageView cover;
	LinearLayout rating;
	TextView edit;
	int position;
}
