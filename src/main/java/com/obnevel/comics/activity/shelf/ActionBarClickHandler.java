/*
 * Handles taps on the download-detail action bar. The left item closes the activity. The right
 * item toggles edit mode, relabels itself, reloads the bar and broadcasts the fragment's
 * ShelfEvent through DownloadDetailController.
 */
package com.obnevel.comics.activity.shelf;

import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.core.controller.DownloadDetailController;

class ActionBarClickHandler implements ActionBarView.OnActionBarClickListener {
   final DownloadDetailTitleFragment fragment;

    ActionBarClickHandler(DownloadDetailTitleFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onActionBarTouchEvent(ActionBarView.ActionBarItem item) {
        if (item.type == 0) {
            fragment.getActivity().finish();
        } else if (item.type == 1) {
            // State 1 means editing is on: the tap turns it off and sends action 1. State 0 turns
            // editing on and sends action 2. Any other state only sets isSelected and re-sends the
            // event unchanged.
            if (item.state == 1) {
                fragment.config.rightConfig.text = "编辑";
                fragment.config.rightConfig.state = 0;
                fragment.state.setAction(1);
            } else if (item.state == 0) {
                fragment.config.rightConfig.text = "完成";
                fragment.config.rightConfig.state = 1;
                fragment.state.setAction(2);
            }

            fragment.config.rightConfig.isSelected = true;
            fragment.actionBar.loadConfig(fragment.config);
            DownloadDetailController.instance().notifyDownloadObservers(fragment.state);
        }
        // Returns false for every item.
        return false;
    }
}
