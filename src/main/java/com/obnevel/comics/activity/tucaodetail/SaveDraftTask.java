/*
 * Runs on the fragment's handler after a comment send fails. It shows the save-draft toast and
 * then has the fragment hand the pending reply to SendTucaoController through sendTucao.
 */
package com.obnevel.comics.activity.tucaodetail;

import android.widget.Toast;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class SaveDraftTask implements Runnable {
    final TucaoDetailFragment fragment;

    SaveDraftTask(TucaoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Toast.makeText(ComicsApplication.getAppContext(), CaobarUtils.getString(R.string.save_draft), Toast.LENGTH_SHORT).show();
        fragment.sendTucao();
    }
}
