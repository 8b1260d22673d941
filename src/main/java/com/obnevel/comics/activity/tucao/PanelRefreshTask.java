/*
 * Posted to the camera fragment's handler, so the grid adapter is refreshed on that handler's
 * thread.
 */
package com.obnevel.comics.activity.tucao;

class PanelRefreshTask implements Runnable {
    final TucaoCameraFragment fragment;

    PanelRefreshTask(TucaoCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
