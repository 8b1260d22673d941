/*
 * Groups the four child views of one row so they can be reused with a recycled row view.
 */
package com.obnevel.comics.activity.comicbook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one ComicStudioAdapter row.
 */
class ComicStudioViewHolder {
	ImageView cover;
	TextView name;
	TextView author;
	TextView latest;
}
