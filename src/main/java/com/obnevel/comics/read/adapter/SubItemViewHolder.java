/*
 * Holds one grid cell's picture, name, latest, divider and rating views for reuse by
 * SubItemAdapter.
 */
package com.obnevel.comics.read.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SubItemViewHolder {
	ImageView image;
	TextView  name;
	TextView  latest;
	View divider;
	LinearLayout rating;
}
