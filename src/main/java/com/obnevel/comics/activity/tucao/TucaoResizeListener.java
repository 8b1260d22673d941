/*
 * Resize callback on the tucao layout.
 */
package com.obnevel.comics.activity.tucao;

import com.obnevel.comics.activity.tucao.view.ResizeLayout;

/**
 * The screen shrinks when the keyboard comes up: the panel space closes; it opens again when the
 * keyboard goes while a panel tab is chosen.
 */
class TucaoResizeListener implements ResizeLayout.OnResizeListener {
    final TucaoFragment fragment;

    TucaoResizeListener(TucaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResize(int width, int height, int oldWidth, int oldHeight) {
        // The first measure has no old height to compare with, so it is ignored.
        if (oldHeight == 0) {
            return;
        }
        // A smaller height is taken as the keyboard opening. An equal or larger height reopens the
        // panel space, unless tab 3 is chosen.
        if (height < oldHeight) {
            fragment.hidePicLayout();
        } else if (fragment.currentTab != 3) {
            fragment.showPicLayout();
        }
    }
}
