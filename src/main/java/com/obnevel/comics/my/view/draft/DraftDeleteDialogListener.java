/*
 * Handles the buttons of the draft delete and clear dialog: the left button only dismisses, and
 * the right button dismisses and passes the stored ids to DraftActivity.handleDialogAction.
 */
package com.obnevel.comics.my.view.draft;

import android.app.Dialog;
import android.view.View;

import com.obnevel.comics.widget.NormalDialogClickListener;

class DraftDeleteDialogListener implements NormalDialogClickListener {
    final DraftActivity activity;
    /**
     * The right-button string id, not message text; handleDialogAction uses it to choose between
     * delete and clear.
     */
    private final int messageId;
    private final long draftId;

    DraftDeleteDialogListener(DraftActivity activity, int messageId, long draftId) {
        this.activity = activity;
        this.messageId = messageId;
        this.draftId = draftId;
    }

    @Override
    public void onLeftClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, View v) {
        dialog.dismiss();
        activity.handleDialogAction(messageId, draftId);
    }
}
