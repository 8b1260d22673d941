/*
 * Click handler whose only work is starting GifAddActivity from the fragment's host activity; the
 * clicked view is ignored.
 */
package com.obnevel.comics.activity.tucao;

import android.view.View;

import com.obnevel.comics.caobar.tucao.view.GifAddActivity;

/**
 * Opens the gif albums to add gifs to the panel.
 */
class GifManagementClickListener implements View.OnClickListener {
    final TucaoGifFragment fragment;

    GifManagementClickListener(TucaoGifFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        GifAddActivity.start(fragment.getActivity());
    }
}
