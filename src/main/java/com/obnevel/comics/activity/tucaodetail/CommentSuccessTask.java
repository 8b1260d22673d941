/*
 * Applies a successful comment response on the fragment's handler. It clears any draft the screen
 * was opened from, shows the returned comment at the top of the list and scrolls to it, then
 * resets the input and asks TucaoUpdateController to start an update. Order matters here.
 * addLocalComment reads the reply target from replyState before resetInput clears it. fillTucaoIds
 * runs after resetInput because clearing non-empty text replaces replyState.
 */
package com.obnevel.comics.activity.tucaodetail;

import com.obnevel.comics.core.controller.TucaoUpdateController;
import com.obnevel.comics.core.mapping.MapTucaoComment;

class CommentSuccessTask implements Runnable {
    private final MapTucaoComment comment;
    final TucaoDetailFragment fragment;

    CommentSuccessTask(TucaoDetailFragment fragment, MapTucaoComment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void run() {
        fragment.isSending = true;
        fragment.saveDraft();
        fragment.addLocalComment(comment.data);
        // The new comment sits at list index 0, which is adapter row 1.
        fragment.listView.setSelection(1);
        // A size of 1 means this is the first comment shown, so the footer is refreshed.
        if (fragment.comments.size() == 1) {
            fragment.updateFooter();
        }
        fragment.resetInput();
        fragment.fillTucaoIds();
        if (fragment.isSending) {
            fragment.isSending = false;
            TucaoUpdateController.UpdateModel updateModel = TucaoUpdateController.getInstance().getUpdateModel();
            if (updateModel != null) {
                updateModel.isUpdate = 2;
                TucaoUpdateController.getInstance().startUpdate();
            }
        }
    }
}
