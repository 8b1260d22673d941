/*
 * Keeps references to the text and delete views of one bookmark row, along with the
 * BookmarkAdapter that owns it.
 */
package com.obnevel.comics.reader.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one bookmark row.
 */
class BookmarkViewHolder {
    final BookmarkAdapter adapter;
    TextView textView;
    View deleteView;

    BookmarkViewHolder(BookmarkAdapter adapter) {
        this.adapter = adapter;
    }
}
