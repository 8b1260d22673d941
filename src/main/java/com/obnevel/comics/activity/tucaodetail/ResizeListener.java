/*
 * Hides the emoji panel and resets the emoji button when the detail layout shrinks while the panel
 * is visible.
 */
package com.obnevel.comics.activity.tucaodetail;

import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.activity.tucao.view.ResizeLayout;

/**
 * When the keyboard comes up (the layout shrinks) the emoji panel goes away.
 */
class ResizeListener implements ResizeLayout.OnResizeListener {
    final TucaoDetailFragment fragment;

    ResizeListener(TucaoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResize(int width, int height, int oldWidth, int oldHeight) {
        // An oldHeight of 0 marks the first layout, so it is ignored. Only a shrink counts, for
        // example from 1800 to 1100 pixels; growing back leaves the panel alone.
        if (oldHeight != 0 && height < oldHeight && fragment.gifLayout.getVisibility() == View.VISIBLE) {
            CaobarUtils.hideView(fragment.gifLayout);
            fragment.gifButton.setTag(false);
            fragment.gifButton.setImageResource(R.drawable.btn_emoji_default);
        }
    }
}
