/*
 * Shows the emoji panel from a Runnable, so the showing can be posted to run later.
 */
package com.obnevel.comics.activity.tucaodetail;

import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class ShowEmojiPanelTask implements Runnable {
    final TucaoDetailFragment fragment;

    ShowEmojiPanelTask(TucaoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CaobarUtils.showView(fragment.gifLayout);
    }
}
