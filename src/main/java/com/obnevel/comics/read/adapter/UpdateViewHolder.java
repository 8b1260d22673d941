/*
 * Holds a topic row's title, load-more button and inner grid for RecommandAdapter.
 */
package com.obnevel.comics.read.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.obnevel.comics.widget.NoScrollGridView;

class UpdateViewHolder {
	TextView title;
	Button loadMore;
	NoScrollGridView grid;
}
