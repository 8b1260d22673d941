/*
 * A plain holder with no logic: three mutable text fields and a final reference, outer, to the
 * owning adapter.
 */
package com.obnevel.comics.activity.shelf.adapter;

import android.widget.TextView;

/** Child views of a source title row of the download detail list. */
class DownloadTitleViewHolder {
	final DownloadDetailAdapter outer;
	TextView sourceNameView;
	TextView chapterCountView;
	TextView chapterSizeView;

	DownloadTitleViewHolder(DownloadDetailAdapter adapter) {
		outer = adapter;
	}
}
