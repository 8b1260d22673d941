/*
 * Item-click handler for the picture grid.
 */
package com.obnevel.comics.activity.tucao;

import android.view.View;
import android.widget.AdapterView;

/**
 * The last cell ("+") takes or picks another picture.
 */
class PictureAddClickListener implements AdapterView.OnItemClickListener {
    final TucaoCameraFragment fragment;

    PictureAddClickListener(TucaoCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the trailing null item reacts; taps on a chosen picture do nothing. openSource
        // checks the picture limit again itself.
        if (parent.getAdapter().getItem(position) == null) {
            fragment.openSource();
        }
    }
}
