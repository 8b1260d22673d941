/*
 * Field holder for the picture of one grid cell; it has no behavior.
 */
package com.obnevel.comics.activity.caobar.adapter;

import android.widget.ImageView;

/** The picture of one ImageGridAdapter cell. */
class ImageGridViewHolder {
	ImageView image;
}
