/*
 * Plain field bag stored in a row's tag, so a reused row skips the view lookups.
 */
package com.obnevel.comics.activity.comicbook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one ComicClassifyAdapter row.
 */
class ComicClassifyViewHolder {
	ImageView picture;
	TextView name;
	TextView count;
}
