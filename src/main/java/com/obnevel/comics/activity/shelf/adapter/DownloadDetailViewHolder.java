/*
 * A plain holder with no logic: five mutable view fields for a chapter row, plus a final back
 * reference, outer, to the owning adapter.
 */
package com.obnevel.comics.activity.shelf.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnevel.comics.widget.DownloadProgress;

/** Child views of a chapter row of the download detail list. */
class DownloadDetailViewHolder {
	final DownloadDetailAdapter outer;
	TextView chapterNameView;
	ImageView checkView;
	TextView sizeHideView;
	DownloadProgress progressView;
	RelativeLayout itemLayout;

	DownloadDetailViewHolder(DownloadDetailAdapter adapter) {
		outer = adapter;
	}
}
