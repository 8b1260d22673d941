/*
 * Shows the success toast, fills the shared update model with the tucao id and update kind 3, and
 * starts the update before closing the host activity.
 */
package com.obnevel.comics.activity.tucaodetail;

import android.widget.Toast;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.core.controller.TucaoUpdateController;

/**
 * The tucao is gone: the lists drop it and this screen closes.
 */
class DeleteTucaoSuccessTask implements Runnable {
    final TucaoDetailFragment fragment;

    DeleteTucaoSuccessTask(TucaoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Toast.makeText(ComicsApplication.getAppContext(), CaobarUtils.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        TucaoUpdateController.UpdateModel model = TucaoUpdateController.getInstance().getUpdateModel();
        model.isUpdate = 3;
        model.tucaoId = fragment.tucao.tucaoId;
        TucaoUpdateController.getInstance().startUpdate();
        // The fragment may already be detached; the update still runs, and only the finish is
        // skipped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
