/*
 * A public holder with no logic; the binding code assigns its six view fields. Unlike the detail
 * holders, it keeps no adapter reference.
 */
package com.obnevel.comics.activity.shelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Child views of a comic row of the download list. */
public class DownloadViewHolder {
	public TextView titleView;
	public TextView authorView;
	public ImageView coverView;
	public ImageView checkView;
	public LinearLayout chapterLayout;
	public TextView chapterView;
}
