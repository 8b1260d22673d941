/*
 * Handles the two buttons of a delete confirmation dialog. The left button only dismisses it. The
 * right one dismisses it and calls the fragment's commentApi to delete either the whole tucao or
 * the comment whose id was captured at construction.
 */
package com.obnevel.comics.activity.tucaodetail;

import android.app.Dialog;
import android.view.View;

import com.obnevel.comics.widget.NormalDialogClickListener;

/**
 * Confirms a delete: type 3 the tucao, type 4 the long-pressed comment.
 */
class AccusationDialogListener implements NormalDialogClickListener {
    final TucaoDetailFragment fragment;
    private final int type;
    // Read now: the input is reset right after the dialog opens.
    private final int commentId;

    AccusationDialogListener(TucaoDetailFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
        this.commentId = fragment.replyState.parentId;
    }

    @Override
    public void onLeftClick(Dialog dialog, View button) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, View button) {
        dialog.dismiss();
        // Any type other than 3 or 4 only closes the dialog.
        if (type == 3) {
            fragment.commentApi.deleteTucao(fragment.tucao.tucaoId);
        } else if (type == 4) {
            fragment.commentApi.deleteComment(commentId);
        }
    }
}
