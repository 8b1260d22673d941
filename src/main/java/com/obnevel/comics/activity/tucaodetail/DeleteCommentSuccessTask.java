/*
 * After a comment delete succeeds, shows a toast, removes the long-pressed comment from the
 * fragment's list and refreshes it. It then fills the shared update model with the tucao and
 * comment ids and starts the update.
 */
package com.obnevel.comics.activity.tucaodetail;

import android.widget.Toast;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.core.bean.TucaoComment;
import com.obnevel.comics.core.controller.TucaoUpdateController;

/**
 * The long-pressed comment is gone from the server: it leaves the list and the other screens.
 */
class DeleteCommentSuccessTask implements Runnable {
    final TucaoDetailFragment fragment;

    DeleteCommentSuccessTask(TucaoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Toast.makeText(ComicsApplication.getAppContext(), CaobarUtils.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        // longClickPosition is one ahead of the comments index, so a press at list position 3
        // removes comments[2].
        int index = fragment.longClickPosition - 1;
        // A position outside the list leaves the list and the update model untouched; the toast
        // has already shown.
        if (index < 0 || index >= fragment.comments.size()) {
            return;
        }
        TucaoComment comment = fragment.comments.remove(index);
        fragment.adapter.notifyDataSetChanged();
        // The shared model is filled completely before startUpdate is called. Kind 4 goes with a
        // comment id, while a tucao delete uses kind 3 with no comment id.
        TucaoUpdateController.UpdateModel model = TucaoUpdateController.getInstance().getUpdateModel();
        model.isUpdate = 4;
        model.tucaoId = fragment.tucao.tucaoId;
        model.commentId = comment.commentId;
        TucaoUpdateController.getInstance().startUpdate();
    }
}
