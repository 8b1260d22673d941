/*
 * When the popup of a long-pressed row closes, resets that row's background to transparent.
 */
package com.obnevel.comics.activity.tucaodetail;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Takes the highlight off the long-pressed row when its popup closes.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TucaoDetailFragment fragment;
    private final View anchor;

    PopupDismissListener(TucaoDetailFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public void onDismiss() {
        // Transparent is set whatever the row's background was before.
        anchor.setBackgroundResource(android.R.color.transparent);
    }
}
