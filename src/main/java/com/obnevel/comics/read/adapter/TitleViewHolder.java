/*
 * Holds the title text view of a search result section header row.
 */
package com.obnevel.comics.read.adapter;

import android.widget.TextView;

class TitleViewHolder {
	TextView title;
}
