/*
 * Caches one page's title, error layout and photo view, stored as the page root's tag so reused
 * roots skip view lookups.
 */
package com.obnevel.comics.reader.adapter;

import android.view.View;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;

class PageViewHolder {
	TextView title;
	final VerticalPageAdapter adapter;
	View errorLayout;
	PhotoView photoView;

	PageViewHolder(VerticalPageAdapter adapter) {
		this.adapter = adapter;
	}
}
