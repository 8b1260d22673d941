/*
 * Caches one reader row's image view, page label, error layout and item view, so getView and the
 * load callbacks reach them without searching the row again.
 */
package com.obnevel.comics.reader.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

 class PictureViewHolder {
    final PictureAdapter adapter;

    ImageView photoView;
    TextView pageNumberView;
    View errorLayout;
    View itemView;

    PictureViewHolder(PictureAdapter adapter) {
        this.adapter = adapter;
    }
}
