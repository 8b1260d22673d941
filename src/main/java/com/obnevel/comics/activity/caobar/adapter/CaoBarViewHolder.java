/*
 * Plain field holder for one row's portrait, name, follow count and tucao count views; it has no
 * behavior.
 */
package com.obnevel.comics.activity.caobar.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one row of CaoBarListAdapter. */
class CaoBarViewHolder {
	ImageView portrait;
	TextView name;
	TextView followTotal;
	TextView tucaoTotal;
}
