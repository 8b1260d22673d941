/*
 * Shows the delete-failed toast when a comment delete fails, and changes nothing else.
 */
package com.obnevel.comics.activity.tucaodetail;

import android.widget.Toast;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class DeleteCommentFailureTask implements Runnable {
    final TucaoDetailFragment fragment;

    DeleteCommentFailureTask(TucaoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Uses the application context, so the toast does not depend on the fragment still being
        // attached.
        Toast.makeText(ComicsApplication.getAppContext(), CaobarUtils.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
    }
}
