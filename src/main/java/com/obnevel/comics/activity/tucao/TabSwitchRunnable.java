/*
 * Deferred task for TucaoFragment that opens the picture layout when it runs.
 */
package com.obnevel.comics.activity.tucao;

/**
 * Opens the panel space once the keyboard has gone.
 */
class TabSwitchRunnable implements Runnable {
    final TucaoFragment fragment;

    TabSwitchRunnable(TucaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Tab 3 keeps the panel space closed, and a null picLayout is skipped.
        if (fragment.picLayout != null && fragment.currentTab != 3) {
            fragment.showPicLayout();
        }
    }
}
